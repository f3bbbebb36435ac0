/*
 * Checks which preview size ARMediaCameraU and ARMediaCamera choose from those the Robolectric
 * camera offers, and that each preview frame becomes an RGBA Mat of that size. It also checks what
 * the tracking camera passes to its native side. Sizes are put on camera 0 before the class under
 * test opens it, and the opened Camera is read back from the class's static camera field.
 */
package com.cydarix.armedia.sdk.tracking;

import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.activity;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ARMediaCameraTest {
	@Rule
	public final PrintedLines printed = new PrintedLines();

	/** Sets the preview sizes that camera 0 offers, as the device would. */
	private static void offerPreviewSizes(int... sizes) {
		// Opening, setting and releasing camera 0 leaves the sizes in Robolectric's state, where
		// the class under test finds them when it opens the camera.
		Camera camera = Camera.open(0);
		Camera.Parameters parameters = camera.getParameters();
		// Clearing the list first makes the given sizes the only ones offered.
		shadowOf(parameters).initSupportedPreviewSizes();
		// Sizes come as width, height pairs.
		for (int i = 0; i < sizes.length; i += 2)
			shadowOf(parameters).addSupportedPreviewSize(sizes[i], sizes[i + 1]);
		camera.setParameters(parameters);
		camera.release();
	}

	/** An NV21 frame of pure red: luma 81, then V 240 and U 90 pairs. */
	private static byte[] redFrame(int width, int height) {
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, 0, width * height, (byte) 81);
		for (int i = width * height; i < frame.length; i += 2) {
			frame[i] = (byte) 240;
			frame[i + 1] = (byte) 90;
		}
		return frame;
	}

	private static Camera openedCamera(Class<?> owner) throws Exception {
		Field field = owner.getDeclaredField("camera");
		field.setAccessible(true);
		// The field is static, so no instance is needed.
		return (Camera) field.get(null);
	}

	@Test
	public void cameraOpensAtTheLargestSizeWithinTheBoundAndConvertsFrames() throws Exception {
		offerPreviewSizes(800, 600, 480, 360, 320, 240);
		ARMediaCameraU camera = new ARMediaCameraU(activity());
		camera.setHighQuality(true);
		assertTrue(camera.initCamera());
		Camera device = openedCamera(ARMediaCameraU.class);
		Camera.Size size = device.getParameters().getPreviewSize();
		// 800x600 is over the bound, and 480x360 is the largest size within it.
		assertEquals(480, size.width);
		assertEquals(360, size.height);

		camera.startCamera();
		assertTrue(shadowOf(device).isPreviewing());
		shadowOf(device).invokePreviewCallback(redFrame(480, 360));
		Mat frame = camera.getFrame();
		assertEquals(360, frame.rows());
		assertEquals(480, frame.cols());
		assertEquals(CvType.CV_8UC4, frame.type());
		// The last pixel of the red frame reads as red with full alpha, within 2 per channel.
		assertArrayEquals(new double[] {254, 0, 0, 255}, frame.get(359, 479), 2);

		camera.closeCamera();
		assertTrue(shadowOf(device).isReleased());
	}

	@Test
	public void lowQualityFallsBackToTheFirstSizeWhenNoneFits() throws Exception {
		offerPreviewSizes(1024, 768, 800, 600);
		ARMediaCamera camera = new ARMediaCamera(activity());
		camera.setHighQuality(false);
		camera.initCamera();
		Camera.Size size = openedCamera(ARMediaCamera.class).getParameters().getPreviewSize();
		// Neither offered size fits, so the first one offered is used.
		assertEquals(1024, size.width);
		assertEquals(768, size.height);
		camera.startCamera();
		shadowOf(openedCamera(ARMediaCamera.class)).invokePreviewCallback(redFrame(1024, 768));
		assertEquals(768, camera.getFrame().rows());
		assertArrayEquals(new double[] {254, 0, 0, 255}, camera.getFrame().get(767, 1023), 2);
		camera.closeCamera();
	}

	@Test
	public void trackingCameraConvertsEachFrameBeforeHandingItToTheTracker() throws Exception {
		offerPreviewSizes(320, 240);
		ARMediaCamera camera = new ARMediaCamera(activity());
		camera.setHighQuality(true);
		camera.setHighQuality(false);
		camera.initCamera();
		camera.startCamera();
		Camera device = openedCamera(ARMediaCamera.class);
		shadowOf(device).invokePreviewCallback(new byte[320 * 240 * 3 / 2]);
		assertEquals(CvType.CV_8UC4, camera.getFrame().type());
		assertEquals(320, camera.getFrame().cols());
		// The native side hears 640x480 first and then 320x240, the one size offered.
		assertEquals(Arrays.asList("ARMediaTrackerUnityWrapper.nativeSetCameraSize(640, 480)",
				"ARMediaTrackerUnityWrapper.nativeSetCameraSize(320, 240)"), printed.startingWith("ARMediaTrackerUnityWrapper.nativeSetCameraSize"));
		// One frame delivered gives one frame handed on for tracking.
		assertEquals(1, printed.startingWith("ARMediaTrackerUnityWrapper.nativeSetFrameForTracking(").size());
		camera.stopCamera();
		// Stopping ends the preview without releasing the camera; closeCamera releases it.
		assertFalse(shadowOf(device).isPreviewing());
		camera.closeCamera();
	}
}
