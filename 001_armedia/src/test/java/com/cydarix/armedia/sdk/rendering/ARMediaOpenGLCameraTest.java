package com.cydarix.armedia.sdk.rendering;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import java.lang.reflect.Field;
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
			super.onCameraViewStarted(w, h);
		}

		@Override
		public void onCameraFrame(byte[] data) {
			frame = data;
			super.onCameraFrame(data);
		}
	}

	static Object glViewOf(ARMediaPlanarTrackerActivity screen) throws Exception {
		Field field = ARMediaPlanarTrackerActivity.class.getDeclaredField("glView");
		field.setAccessible(true);
		return field.get(screen);
	}

	@Test
	public void createdSurfaceOpensTheCameraAndHandsFramesOn() throws Exception {
		RecordingScreen screen = Robolectric.buildActivity(RecordingScreen.class).setup().get();
		ViewGroup content = screen.findViewById(android.R.id.content);
		ARMediaOpenGLCamera view = (ARMediaOpenGLCamera) content.getChildAt(0);
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(view.getHolder());
		Field field = ARMediaOpenGLCamera.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(view);
		// The screen asks for 320x240 at most; the camera offers that and 640x480.
		assertEquals(320, screen.width);
		assertEquals(240, screen.height);
		assertEquals(1, content.indexOfChild((android.view.View) glViewOf(screen)));
		byte[] nv21 = new byte[screen.width * screen.height * 3 / 2];
		shadowOf(camera).invokePreviewCallback(nv21);
		assertArrayEquals(nv21, screen.frame);
	}
}
