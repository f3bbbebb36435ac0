/*
 * Checks the camera view against a planar screen that records the size and frames it receives and
 * still passes them on to the screen's own handling. Creating the surface must pick the largest
 * preview within the bound, start the preview and deliver frames unchanged. Destroying the surface
 * must release the camera.
 */
package com.cydarix.armedia.sdk.rendering;

import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.createCameraSurface;
import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ARMediaOpenGLCameraTest {
	/** A planar screen that records what its camera view hands it. */
	public static class RecordingScreen extends ARMediaPlanarTrackerActivity {
		int width, height;
		byte[] frame;

		@Override
		public void onCameraViewStarted(int w, int h) {
			width = w;
			height = h;
			// Calling super keeps the screen's normal start-up, so only the recording is added.
			super.onCameraViewStarted(w, h);
		}

		@Override
		public void onCameraFrame(byte[] data) {
			frame = data;
			super.onCameraFrame(data);
		}
	}

	@Test
	public void createdSurfaceOpensTheCameraAndHandsFramesOn() throws Exception {
		RecordingScreen screen = Robolectric.buildActivity(RecordingScreen.class).setup().get();
		ARMediaOpenGLCamera view = createCameraSurface(screen);
		// The screen asks for 320x240 at most; the camera offers that and 640x480.
		assertEquals(320, screen.width);
		assertEquals(240, screen.height);
		Camera camera = (Camera) field(view, ARMediaOpenGLCamera.class, "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		// An NV21 frame takes 1.5 bytes per pixel: 320 × 240 × 3 / 2 = 115200 bytes.
		byte[] nv21 = new byte[320 * 240 * 3 / 2];
		shadowOf(camera).invokePreviewCallback(nv21);
		assertArrayEquals(nv21, screen.frame);

		// Calling every registered holder callback, the view's own among them, acts out the
		// surface going away.
		for (android.view.SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceDestroyed(view.getHolder());
		assertTrue(shadowOf(camera).isReleased());
	}
}
