/*
 * Runs an object-tracker screen whose AppScreen records its pre-tracking, post-tracking and init
 * callbacks as short strings. The tests then check startup, callback order, point-cloud toggling
 * and object adding through the printed native calls. The first test goes from camera surface to
 * refused key to a single failed init, then to frame handoff and resume. The second calls the
 * tracker's per-frame hooks directly.
 */
package com.cydarix.armedia.sdk.rendering;

import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.assertFrameHandoff;
import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.assertSceneJoinsAboveTheCamera;
import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.assertSceneJoinsOnceAfterComingBack;
import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.createCameraSurface;
import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.KEY_REFUSED;
import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.awaitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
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
public class ARMediaObjectTrackerActivityTest {
	/** An app's object screen that listens to its tracking events. */
	public static class AppScreen extends ARMediaObjectTrackerActivity implements IARMediaTrackingListener {
		/**
		 * Tracker callbacks write this while the test thread waits on it, hence a copy-on-write
		 * list.
		 */
		final List<String> events = new CopyOnWriteArrayList<>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setApplicationKey("some-key");
			setConfigurationFile("/sdcard/cube/cube.xml");
			setTrackingListener(this);
		}

		@Override
		public void preTrackingCallbackWithData(ARMediaVisualTracker tracker) {
			events.add("pre");
		}

		@Override
		public void postTrackingCallbackWithData(ARMediaVisualTracker tracker) {
			events.add("post");
		}

		@Override
		public void trackingInitializedWithStatus(boolean success, ARMediaVisualTracker tracker) {
			events.add("init " + success);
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
	public void cameraSurfaceStartsTheSceneAndTheTrackerInitTellsTheListener() throws Exception {
		ARMediaOpenGLCamera view = createCameraSurface(screen);
		assertSceneJoinsAboveTheCamera(screen, ARMediaObjectTrackerActivity.class);
		// After the dialog, the loop waits up to 10 s for the init callback. The list must then
		// hold only that event, with no tracked frames.
		awaitDialog(KEY_REFUSED);
		for (int tries = 0; tries < 200 && screen.events.isEmpty(); tries++)
			Thread.sleep(50);
		assertEquals(Arrays.asList("init false"), screen.events);
		assertFrameHandoff(screen, ARMediaObjectTrackerActivity.class, view);
		assertSceneJoinsOnceAfterComingBack(controller, ARMediaObjectTrackerActivity.class);
	}

	@Test
	public void trackingCallbacksKeepTheirOrderAndThePointCloudIsToggled() {
		// The tracker calls these around each frame it tracks.
		screen.trackerWillTrackFrameWithData(screen.armediaObjectTracker);
		screen.trackerDidTrackFrameWithData(screen.armediaObjectTracker);
		// The screen forwards each hook to the listener once, pre before post.
		assertEquals(Arrays.asList("pre", "post"), screen.events);

		screen.togglePointcloud(true);
		screen.togglePointcloud(false);
		List<String> calls = printed.lines().stream().filter(line -> line.contains("PointCloud")).toList();
		// Each toggle, on or off, sets the path from the configuration file's directory before the
		// toggle call.
		assertEquals(Arrays.asList("ARMediaObjectTrackerActivity.nativeSetPointCloudFilePath(\"/sdcard/cube/\")",
				"ARMediaObjectTrackerActivity.nativeTogglePointCloud(true)",
				"ARMediaObjectTrackerActivity.nativeSetPointCloudFilePath(\"/sdcard/cube/\")",
				"ARMediaObjectTrackerActivity.nativeTogglePointCloud(false)"), calls);
		ARObject object = new ARObject(true);
		screen.addObject(object);
		screen.addObject(object);
		assertTrue(printed.lines().contains("ARMediaObjectTrackerActivity.nativeAddObject(" + object.getObjectIdentifier() + ")"));
		// Adding an object that is already in the scene does not reach native code again.
		assertEquals(1, printed.startingWith("ARMediaObjectTrackerActivity.nativeAddObject").size());
	}
}
