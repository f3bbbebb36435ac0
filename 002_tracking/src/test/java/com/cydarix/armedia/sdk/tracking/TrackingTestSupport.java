package com.cydarix.armedia.sdk.tracking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** What the tracking tests share: an Activity, and the title of the dialog it shows. */
final class TrackingTestSupport {
	static final String KEY_REFUSED = "Application Key not valid.";

	static Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Runs what other threads posted to the main looper, then names the dialog it showed. */
	static String shownDialogTitle() {
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getTitle().toString();
	}

	static void await(CountDownLatch latch) throws InterruptedException {
		assertTrue("callback did not come", latch.await(10, TimeUnit.SECONDS));
	}

	private TrackingTestSupport() {}
}
