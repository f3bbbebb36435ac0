package com.cydarix.armedia.sdk.tracking;

import static com.cydarix.armedia.sdk.tracking.ARMediaVisualTracker.ARMediaTrackingMode.ObjectTracking;
import static com.cydarix.armedia.sdk.tracking.ARMediaVisualTracker.ARMediaTrackingMode.PlanarTracking;
import static com.cydarix.armedia.sdk.tracking.ARMediaVisualTracker.ARMediaTrackingMode.Undefined;
import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.KEY_REFUSED;
import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.activity;
import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.await;
import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.shownDialogTitle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ARMediaVisualTrackersManagerTest {
	@Test
	public void namedTrackersGoThroughTheirWholeLifeFailingAtTheLicence() throws Exception {
		ARMediaVisualTrackersManager manager = new ARMediaVisualTrackersManager(activity());
		manager.addVisualTrackerWithNameAndMode("cube", ObjectTracking);
		manager.addVisualTrackerWithNameAndMode("poster", PlanarTracking);
		assertEquals(new HashSet<>(Arrays.asList("cube", "poster")), new HashSet<>(manager.getVisualTrackersNames()));
		assertSame(ARMediaObjectTracker.class, manager.getVisualTrackerWithName("cube").getClass());
		assertEquals("poster", manager.getVisualTrackerWithName("poster").getName());

		manager.setApplicationKeyForVisualTrackerWithName("some-key", "cube");
		manager.setupVisualTrackerWithNameUsingConfigurationFile("cube", "/sdcard/cube/cube.xml", 320, 240);
		assertEquals("some-key", manager.getVisualTrackerWithName("cube").getKey());
		assertEquals("/sdcard/cube/cube.xml", manager.getVisualTrackerWithName("cube").getConfigurationFile());

		// Without listeners the init runs on this thread and its result is returned.
		assertFalse(manager.initVisualTrackerWithName("cube"));
		assertEquals(KEY_REFUSED, shownDialogTitle());

		// With listeners it runs on its own thread and the visual listener hears the failure.
		CountDownLatch done = new CountDownLatch(1);
		boolean[] result = {true};
		IARMediaVisualTrackerListener visual = new IARMediaVisualTrackerListener() {
			@Override
			public void trackerInitializationCompleted(boolean success, ARMediaVisualTracker tracker) {
				result[0] = success;
				done.countDown();
			}

			@Override
			public void trackerWillTrackFrameWithData(ARMediaVisualTracker tracker) {}

			@Override
			public void trackerDidTrackFrameWithData(ARMediaVisualTracker tracker) {}
		};
		IARMediaPlanarTrackerListener planar = new IARMediaPlanarTrackerListener() {
			@Override
			public void trackerFoundKeyframeWithName(String name, ARMediaVisualTracker tracker) {}

			@Override
			public void trackerLostKeyframeWithName(String name, ARMediaVisualTracker tracker) {}
		};
		assertTrue(manager.initPlanarTrackerWithName("poster", visual, planar));
		await(done);
		assertFalse(result[0]);

		manager.startVisualTrackerWithName("poster");
		assertTrue(manager.isPausedWithName("poster"));
		assertFalse(manager.isTracking());
		manager.stopVisualTrackerWithName("poster");
		manager.cleanupVisualTrackerWithName("poster");
		assertFalse(manager.isReadyWithName("poster"));
		manager.removeVisualTrackerWithName("poster");
		assertNull(manager.getVisualTrackerWithName("poster"));
		assertEquals(Arrays.asList("cube"), Arrays.asList(manager.getVisualTrackersNames().toArray()));
	}

	@Test
	public void duplicateNamesAndUnknownModesAreRefused() {
		ARMediaVisualTrackersManager manager = new ARMediaVisualTrackersManager(activity());
		manager.addVisualTrackerWithNameAndMode("cube", ObjectTracking);
		manager.addVisualTrackerWithNameAndMode("cube", PlanarTracking);
		manager.addVisualTrackerWithNameAndMode("nothing", Undefined);
		assertSame(ObjectTracking, manager.getTrackerModeFromName("cube"));
		assertNull(manager.getVisualTrackerWithName("nothing"));
		assertEquals(1, manager.getVisualTrackers().size());
	}

	@Test
	public void callsOnAnUnknownNameAreRefused() {
		ARMediaVisualTrackersManager manager = new ARMediaVisualTrackersManager(activity());
		assertFalse(manager.initObjectTrackerWithName("ghost", null, null));
		assertFalse(manager.initPlanarTrackerWithName("ghost", null, null));
		manager.setupVisualTrackerWithNameUsingConfigurationFile("ghost", "/x.xml", 320, 240);
		manager.setApplicationKeyForVisualTrackerWithName("k", "ghost");
		manager.startVisualTrackerWithName("ghost");
		manager.stopVisualTrackerWithName("ghost");
		manager.cleanupVisualTrackerWithName("ghost");
		manager.removeVisualTrackerWithName("ghost");
		double[] pose = {5};
		manager.getPoseForVisualTrackerWithName(pose, "ghost");
		manager.getProjectionMatrixForVisualTrackerWithName(pose, "ghost");
		assertArrayEquals(new double[] {5}, pose, 0);
		assertTrue(manager.getVisualTrackers().isEmpty());
	}
}
