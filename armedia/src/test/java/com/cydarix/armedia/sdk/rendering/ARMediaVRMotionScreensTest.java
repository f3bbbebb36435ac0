/*
 * Drives the motion and panorama VR screens under Robolectric and checks what they hand to their
 * native side, by the lines the printed rule collects, matched by prefix. Each nested screen only
 * sets an application key after the base onCreate, and the panorama one also records every value
 * its tracking listener receives. The tests expect that key to be refused, so the dialogs shown
 * are checked too. Both screens must still accept objects, settings and a leave-and-return cycle
 * without doubling their views.
 */
package com.cydarix.armedia.sdk.rendering;

import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.field;
import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.KEY_REFUSED;
import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.shownDialogTitle;
import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.shownDialogTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import com.cydarix.armedia.sdk.tracking.PrintedLines;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ARMediaVRMotionScreensTest {
	public static class MotionScreen extends ARMediaVRMotionActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setApplicationKey("some-key");
		}
	}

	public static class PanoramaScreen extends ARMediaVRPanoramaActivity {
		/**
		 * Every value handed to the tracking listener, in arrival order; after setup it must hold
		 * exactly one false.
		 */
		final List<Boolean> inits = new ArrayList<>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setApplicationKey("some-key");
			setTrackingListener(inits::add);
		}
	}

	@Rule
	public TemporaryFolder temporary = new TemporaryFolder();
	@Rule
	public final PrintedLines printed = new PrintedLines();

	/** The user leaves the screen and comes back: the GL view and the progress bar stand once in the content. */
	private static void assertViewsStandOnceAfterComingBack(ActivityController<?> controller, Class<?> screenClass)
			throws Exception {
		// Two children after restart and resume show that coming back did not add the views again.
		// screenClass must be the class that declares glView, because field looks it up with
		// getDeclaredField, which ignores superclasses.
		controller.pause().stop().restart().resume();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		assertEquals(2, content.getChildCount());
		assertSame(field(controller.get(), screenClass, "glView"), content.getChildAt(0));
		assertTrue(content.getChildAt(1) instanceof ProgressBar);
	}

	@Test
	public void motionScreenInitFailsAtTheLicenceAndTellsTheUser() throws Exception {
		ActivityController<MotionScreen> controller = Robolectric.buildActivity(MotionScreen.class).setup();
		MotionScreen screen = controller.get();
		// Setup shows two dialogs in this order: the refused key, then the initialization failure.
		assertEquals(Arrays.asList(KEY_REFUSED, "Initialization failed"), shownDialogTitles());

		ARObject object = new ARObject(true);
		// Objects and camera positions are still passed on after initialization failed.
		screen.addObject(object);
		screen.setMotionCameraPosition(1, 2, 3);
		assertEquals(Arrays.asList("ARMediaVRMotionActivity.nativeAddObject(" + object.getObjectIdentifier() + ")"),
				printed.startingWith("ARMediaVRMotionActivity.nativeAddObject"));
		// Motion is off on this screen until the app enables it.
		assertEquals(Arrays.asList("ARMediaVRMotionActivity.nativeSetMotionCameraPosition(1, 2, 3, false)"),
				printed.startingWith("ARMediaVRMotionActivity.nativeSetMotionCameraPosition"));
		assertViewsStandOnceAfterComingBack(controller, ARMediaVRMotionActivity.class);
	}

	@Test
	public void panoramaScreenTellsItsListenerAndPlacesSpots() throws Exception {
		ActivityController<PanoramaScreen> controller = Robolectric.buildActivity(PanoramaScreen.class).setup();
		PanoramaScreen screen = controller.get();
		assertEquals(Arrays.asList(false), screen.inits);
		assertEquals(KEY_REFUSED, shownDialogTitle());
		assertViewsStandOnceAfterComingBack(controller, ARMediaVRPanoramaActivity.class);

		// A path to a file that does not exist prints no nativeSetPanorama line, so only the
		// existing room.jpg path appears, in quotes.
		screen.setPanorama(new File(temporary.getRoot(), "missing.jpg").getPath());
		File panorama = temporary.newFile("room.jpg");
		screen.setPanorama(panorama.getPath());
		assertEquals(Arrays.asList("ARMediaVRPanoramaActivity.nativeSetPanorama(\"" + panorama.getPath() + "\")"),
				printed.startingWith("ARMediaVRPanoramaActivity.nativeSetPanorama"));

		// A name built at run time finds the spot as the literal does.
		screen.addSpotWithName("door", "spot.png");
		// Adding the same name again adds nothing: only one nativeAddObject line appears.
		screen.addSpotWithName(new String("door"), "spot.png");
		List<String> added = printed.startingWith("ARMediaVRPanoramaActivity.nativeAddObject(");
		assertEquals(1, added.size());
		// Stripping every non-digit from that line leaves the object identifier, since the prefix
		// holds no digits.
		String id = added.get(0).replaceAll("\\D", "");
		// A new spot stands 25 ahead; 90 degrees turns it to the side; 30 degrees lifts it.
		screen.moveSpotWithNameToAngle(new String("door"), 90);
		screen.moveSpotWithNameToElevation(new String("door"), 30);
		List<String> moves = printed.startingWith("ARObject.nativeSetTranslation(" + id + ",");
		// Three translations: the placement at creation, the turn and the lift.
		assertEquals(3, moves.size());
		assertEquals("ARObject.nativeSetTranslation(" + id + ", 0, 25, 0)", moves.get(0));
		assertTrue(moves.get(1).startsWith("ARObject.nativeSetTranslation(" + id + ", 25, "));
		// Worked numbers: at 90 degrees the 25 moves to the first axis. Lifting by 30 degrees
		// gives 25 × cos 30° ≈ 21.65 there and 25 × sin 30° = 12.5 on the third axis. The middle
		// value is near zero and is matched only as a number, exponent form included.
		assertTrue(moves.get(2).matches(".*\\(" + id + ", 21\\.65\\d*, [-\\de.]+, 12\\.5\\)"));
		screen.removeSpotWithName(new String("door"));
		// Removal by an equal string reaches the same identifier.
		assertEquals(Arrays.asList("ARMediaVRPanoramaActivity.nativeRemoveObject(" + id + ")"),
				printed.startingWith("ARMediaVRPanoramaActivity.nativeRemoveObject"));
		screen.pickObjectFromScreenLocation(new android.graphics.Point(1, 1));
		// Picking at this point selects nothing and leaves the picked object null.
		assertNull(screen.getPickedObject());
	}

	@Test
	public void panoramaViewSettingsReachTheRenderer() {
		PanoramaScreen screen = Robolectric.buildActivity(PanoramaScreen.class).setup().get();
		screen.setCameraFOV(60);
		screen.flipHorizontal(true);
		screen.flipVertical(false);
		screen.setOffsetAngle(15);
		screen.resetCameraFOV(0);
		// The filter drops every other native call made during setup, so the list checks only
		// these five settings in call order. resetCameraFOV's argument is not passed on.
		assertEquals(Arrays.asList("ARMediaVRPanoramaActivity.nativeSetCameraFOV(60)",
				"ARMediaVRPanoramaActivity.nativeFlipHorizontal(true)",
				"ARMediaVRPanoramaActivity.nativeFlipVertical(false)",
				"ARMediaVRPanoramaActivity.nativeSetOffsetAngle(15)",
				"ARMediaVRPanoramaActivity.nativeResetCameraFOV()"),
				printed.startingWith("ARMediaVRPanoramaActivity.native").stream()
						.filter(line -> line.matches(".*(FOV|Flip|Offset).*")).toList());
		// Unlike the motion screen, the panorama screen turns motion on during setup.
		assertFalse(printed.startingWith("ARMediaVRPanoramaActivity.nativeSetupForMotion(true)").isEmpty());
	}
}
