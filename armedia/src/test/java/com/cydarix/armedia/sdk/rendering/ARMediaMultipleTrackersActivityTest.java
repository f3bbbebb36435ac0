/*
 * Checks a screen that runs several named visual trackers at once. AppScreen names an object
 * tracker and a planar tracker, gives each its own configuration file and listens for their init
 * results. The tests follow the printed native calls to confirm four things: both trackers are
 * initialized, a screen with no tracker still draws and is destroyed, objects are kept per tracker
 * and per keyframe, and the point cloud path comes from the tracker's configuration file.
 */
package com.cydarix.armedia.sdk.rendering;

import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.assertFrameHandoff;
import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.assertSceneJoinsAboveTheCamera;
import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.assertSceneJoinsOnceAfterComingBack;
import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.createCameraSurface;
import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.field;
import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.glReading;
import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.greyFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Bundle;
import android.util.Size;
import com.cydarix.armedia.sdk.tracking.ARMediaVisualTracker;
import com.cydarix.armedia.sdk.tracking.PrintedLines;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ARMediaMultipleTrackersActivityTest {
	/** An app's screen with an object and a planar tracker, configured before it starts. */
	public static class AppScreen extends ARMediaMultipleTrackersActivity implements IARMediaTrackingListener {
		/**
		 * The init callback fills this while the test thread polls it, so it is a list that can be
		 * read during writes.
		 */
		final List<String> inits = new CopyOnWriteArrayList<>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addObjectTrackerWithName("cube");
			addPlanarTrackerWithName("poster");
			setApplicationKey("some-key");
			// Files are matched to trackers by name, so the trackers are added before their files
			// are set.
			setConfigurationFileForVisualTrackerWithName("/sdcard/cube/cube.xml", "cube");
			setConfigurationFileForVisualTrackerWithName("/sdcard/poster/poster.xml", "poster");
			setTrackingListener(this);
		}

		@Override
		public void preTrackingCallbackWithData(ARMediaVisualTracker tracker) {}

		@Override
		public void postTrackingCallbackWithData(ARMediaVisualTracker tracker) {}

		@Override
		public void trackingInitializedWithStatus(boolean success, ARMediaVisualTracker tracker) {
			inits.add(tracker.getName() + " " + success + " " + tracker.getConfigurationFile());
		}
	}

	@Rule
	public final PrintedLines printed = new PrintedLines();
	private ActivityController<AppScreen> controller;
	private AppScreen screen;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(AppScreen.class).setup();
		screen = controller.get();
	}

	@Test
	public void startInitsEveryConfiguredTrackerAndTheCameraStartsTheScene() throws Exception {
		// Waits up to 200 × 50 ms = 10 s for both trackers to report; sorting makes the check
		// independent of which one reports first.
		for (int tries = 0; tries < 200 && screen.inits.size() < 2; tries++)
			Thread.sleep(50);
		assertEquals(Arrays.asList("cube false /sdcard/cube/cube.xml", "poster false /sdcard/poster/poster.xml"),
				screen.inits.stream().sorted().toList());
		ARMediaOpenGLCamera view = createCameraSurface(screen);
		assertSceneJoinsAboveTheCamera(screen, ARMediaMultipleTrackersActivity.class);
		// The capture width matches the 320-pixel preview that the camera surface chose.
		assertEquals(320, screen.getCaptureWidth());
		assertFrameHandoff(screen, ARMediaMultipleTrackersActivity.class, view);
		assertSceneJoinsOnceAfterComingBack(controller, ARMediaMultipleTrackersActivity.class);
	}

	@Test
	public void aScreenWithNoTrackerDrawsTheCameraAndCloses() throws Exception {
		// Built straight from the base class, this screen has no trackers and no key.
		ActivityController<ARMediaMultipleTrackersActivity> bare = Robolectric.buildActivity(ARMediaMultipleTrackersActivity.class).setup();
		ARMediaOpenGLCamera view = createCameraSurface(bare.get());
		// One frame goes through the camera's preview callback before the renderer draws with
		// nothing to read back.
		shadowOf((Camera) field(view, ARMediaOpenGLCamera.class, "camera")).invokePreviewCallback(greyFrame(235));
		((ARMediaOpenGLRenderer) field(bare.get(), ARMediaMultipleTrackersActivity.class, "ar_renderer")).onDrawFrame(glReading(new int[0]));
		// Drawing still reaches native code exactly once, and destroying the screen reaches
		// nativeDestroy exactly once.
		assertEquals(1, printed.startingWith("ARMediaMultipleTrackersActivity.nativeDrawFrame(").size());
		bare.pause().stop().destroy();
		assertEquals(1, printed.startingWith("ARMediaMultipleTrackersActivity.nativeDestroy(").size());
	}

	@Test
	public void objectsAreKeptPerTrackerAndKeyframeWithTheKeyframeSizes() {
		ARObject cubeLabel = new ARObject(true);
		ARObject posterLabel = new ARObject(true);
		// Of the two sizes only 3x4 reaches native code, so a size with zero width is not passed
		// on. Native calls name the keyframe by its file name, poster.png.
		screen.setSizeForKeyframe(new Size(0, 4), "markers/poster.png");
		screen.setSizeForKeyframe(new Size(3, 4), "markers/poster.png");
		// The first object on a keyframe sets up that keyframe's target data first: true with 3
		// and 4 for the sized keyframe, and false with 0 and 0 for plain.png, which has no size.
		screen.addObjectToKeyframe(posterLabel, "markers/poster.png");
		screen.addObjectToKeyframe(posterLabel, "other/plain.png");
		screen.addObjectForTrackerWithName(cubeLabel, "cube");
		// The second add to cube prints nothing, so only one nativeAddObjectForTrackerWithName
		// line appears.
		screen.addObjectForTrackerWithName(cubeLabel, "cube");
		List<String> targets = printed.lines().stream()
				.filter(line -> line.contains("Keyframe") || line.contains("TrackerWithName")).toList();
		int cube = cubeLabel.getObjectIdentifier();
		int poster = posterLabel.getObjectIdentifier();
		assertEquals(Arrays.asList("ARMediaMultipleTrackersActivity.nativeSetSizeForKeyframe(\"poster.png\", 3, 4)",
				"ARMediaMultipleTrackersActivity.nativeSetupTargetDataForKeyframeWithName(\"poster.png\", true, 3, 4)",
				"ARMediaMultipleTrackersActivity.nativeAddObjectToKeyframe(" + poster + ", \"poster.png\")",
				"ARMediaMultipleTrackersActivity.nativeSetupTargetDataForKeyframeWithName(\"plain.png\", false, 0, 0)",
				"ARMediaMultipleTrackersActivity.nativeAddObjectToKeyframe(" + poster + ", \"plain.png\")",
				"ARMediaMultipleTrackersActivity.nativeSetupTargetDataForTrackerWithName(\"cube\")",
				"ARMediaMultipleTrackersActivity.nativeAddObjectForTrackerWithName(" + cube + ", \"cube\")"), targets);

		// An object leaves the scene when no tracker or keyframe keeps it.
		screen.removeObjectFromKeyframe(posterLabel, "markers/poster.png");
		// Only the poster.png keyframe is told of the removal.
		assertEquals(Arrays.asList("ARMediaMultipleTrackersActivity.nativeRemoveObjectFromKeyframe(" + poster + ", \"poster.png\")"),
				printed.startingWith("ARMediaMultipleTrackersActivity.nativeRemoveObjectFromKeyframe"));
		// posterLabel stays listed because plain.png still holds it. It and cubeLabel leave once
		// their last keyframe and tracker drop them.
		assertTrue(screen.getObjects().contains(posterLabel));
		screen.removeObjectFromKeyframe(posterLabel, "other/plain.png");
		screen.removeObjectFromTrackerWithName(cubeLabel, "cube");
		assertTrue(screen.getObjects().isEmpty());
	}

	@Test
	public void pointCloudOfANamedObjectTrackerIsLookedUpBesideItsConfiguration() {
		// The path handed to native code is the directory of cube's configuration file, and it is
		// set before the toggle.
		screen.togglePointcloudForObjectTrackerWithName(true, "cube");
		assertEquals(Arrays.asList("ARMediaMultipleTrackersActivity.nativeSetPointCloudFilePath(\"/sdcard/cube/\")",
				"ARMediaMultipleTrackersActivity.nativeTogglePointCloud(true)"),
				printed.lines().stream().filter(line -> line.contains("PointCloud")).toList());
	}
}
