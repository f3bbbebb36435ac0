package com.cydarix.armedia.sdk.tracking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** What the tracking tests share: an Activity, and the title of the dialog it shows. */
public final class TrackingTestSupport {
	public static final String KEY_REFUSED = "Application Key not valid.";

	public static Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Runs what other threads posted to the main looper, then names the dialog it showed. */
	public static String shownDialogTitle() {
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getTitle().toString();
	}

	/** Waits until a dialog with this title has shown, running what other threads post meanwhile. */
	public static void awaitDialog(String title) throws InterruptedException {
		for (int tries = 0; tries < 200 && !shownDialogTitles().contains(title); tries++)
			Thread.sleep(50);
		assertTrue("no dialog " + title + " in " + shownDialogTitles(), shownDialogTitles().contains(title));
	}

	/** The titles of all dialogs shown so far, in order. */
	public static List<String> shownDialogTitles() {
		ShadowLooper.idleMainLooper();
		List<String> titles = new ArrayList<>();
		for (Dialog dialog : ShadowAlertDialog.getShownDialogs())
			titles.add(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()));
		return titles;
	}

	public static void await(CountDownLatch latch) throws InterruptedException {
		assertTrue("callback did not come", latch.await(10, TimeUnit.SECONDS));
	}

	private TrackingTestSupport() {}
}
