package com.cydarix.armedia.sdk.tracking;

import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.KEY_REFUSED;
import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.activity;
import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.await;
import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.shownDialogTitle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ARMediaVisualTrackerTest {
	@Test
	public void planarTrackerInitFailsAtTheLicenceAndTracksNothing() {
		ARMediaPlanarTracker tracker = new ARMediaPlanarTracker(activity());
		tracker.setKey("some-key");
		tracker.setupTrackerWithConfigurationFile("/sdcard/trackers/poster.xml", 320, 240);
		assertEquals("/sdcard/trackers/poster.xml", tracker.getConfigurationFile());

		assertFalse(tracker.initTracker());
		assertFalse(tracker.isValid());
		assertFalse(tracker.isReady());
		assertEquals(KEY_REFUSED, shownDialogTitle());

		tracker.startTracker();
		assertTrue(tracker.isPaused());
		assertFalse(tracker.isTracking());
		tracker.track(new Mat(240, 320, CvType.CV_8UC4));
		assertNull(tracker.getTrackedKeyframes());
		double[] pose = {7, 7};
		tracker.getPoseForKeyframe(pose, "poster.png");
		assertArrayEquals(new double[] {7, 7}, pose, 0);
	}

	@Test
	public void objectTrackerWithListenerInitsOnItsOwnThreadAndReportsTheFailure() throws Exception {
		ARMediaObjectTracker tracker = new ARMediaObjectTracker(activity());
		tracker.setKey("some-key");
		tracker.setupTrackerWithConfigurationFile("/sdcard/trackers/cube.xml", 640, 480);
		CountDownLatch done = new CountDownLatch(1);
		boolean[] result = {true};
		Thread[] thread = new Thread[1];
		tracker.setInitVisualListener(new IARMediaVisualTrackerListener() {
			@Override
			public void trackerInitializationCompleted(boolean success, ARMediaVisualTracker t) {
				result[0] = success;
				thread[0] = Thread.currentThread();
				done.countDown();
			}

			@Override
			public void trackerWillTrackFrameWithData(ARMediaVisualTracker t) {}

			@Override
			public void trackerDidTrackFrameWithData(ARMediaVisualTracker t) {}
		});

		// With a listener, initTracker answers at once and the result comes later.
		assertTrue(tracker.initTracker());
		await(done);
		assertFalse(result[0]);
		assertNotSame(Thread.currentThread(), thread[0]);
		assertEquals(KEY_REFUSED, shownDialogTitle());
		assertFalse(tracker.getReadyness());
	}

	@Test
	public void undefinedModeIsRefusedBeforeAnyKeyCheck() {
		ARMediaVisualTracker tracker = new ARMediaVisualTracker(activity());
		tracker.setKey("some-key");
		assertSame(ARMediaVisualTracker.ARMediaTrackingMode.Undefined, tracker.getTrackingMode());
		assertFalse(tracker.initTracker());
		assertNull(shownDialogTitle());
	}

	@Test
	public void keyframeShortNameIsTheLastPathSegment() {
		ARMediaPlanarTracker tracker = new ARMediaPlanarTracker(activity());
		assertEquals("kf1.png", tracker.getKeyframeShortName("sets/a/kf1.png"));
		assertEquals("kf1.png", tracker.getKeyframeShortName("kf1.png"));
	}

	@Test
	public void motionAndLocationTrackersFailAtTheLicenceAndStayStopped() {
		Activity activity = activity();
		ARMediaMotionTracker motion = new ARMediaMotionTracker(activity);
		boolean[] motionResult = {true};
		motion.setInitMotionListener((success, t) -> motionResult[0] = success);
		motion.setKey("some-key");
		assertFalse(motion.initTracker());
		assertFalse(motionResult[0]);
		assertEquals(KEY_REFUSED, shownDialogTitle());
		motion.startTracker();
		assertFalse(motion.isTracking());
		double[] pose = {3};
		motion.track();
		motion.getPose(pose);
		assertArrayEquals(new double[] {3}, pose, 0);

		ARMediaLocationTracker location = new ARMediaLocationTracker(activity);
		boolean[] locationResult = {true};
		location.setInitLocationListener((success, t) -> locationResult[0] = success);
		location.setKey("some-key");
		location.setupTrackerWithConfigurationFile("", 320, 240);
		assertFalse(location.initTracker());
		assertFalse(locationResult[0]);
		location.startTracker();
		assertTrue(location.isPaused());
		assertFalse(location.isTracking());
		double[] where = {1, 2, 3};
		location.getLocation(where);
		assertArrayEquals(new double[] {1, 2, 3}, where, 0);
	}
}
