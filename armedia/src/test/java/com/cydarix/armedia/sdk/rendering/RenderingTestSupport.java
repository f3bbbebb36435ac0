/*
 * Helpers that the camera and VR screen tests share. createCameraSurface plays the window system
 * by calling surfaceCreated on every callback the camera view registered. The frame and layout
 * checks come after it and rely on the camera it opened and the views it brought in. glReading and
 * greyFrame supply the GL context and the preview frames that assertFrameHandoff feeds through the
 * Robolectric camera and the screen's renderer. field reads the private state each check inspects.
 */
package com.cydarix.armedia.sdk.rendering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.Arrays;
import javax.microedition.khronos.opengles.GL10;
import org.opencv.core.Mat;
import org.robolectric.android.controller.ActivityController;

/** What the screen tests share: the window system's and the GL thread's part. */
final class RenderingTestSupport {
	/** A screen's private part, read as the test needs it. */
	static Object field(Object owner, Class<?> declaring, String name) throws Exception {
		// getDeclaredField sees only fields declared by that exact class, so a test subclass of a
		// screen must not be passed as declaring.
		Field field = declaring.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Creates the surface of the camera view that a camera screen put into its layout. */
	static ARMediaOpenGLCamera createCameraSurface(IARMediaOpenGLRendererCameraListener screen) {
		ViewGroup content = screen.findViewById(android.R.id.content);
		// The camera view is taken to be the first child of the content view.
		ARMediaOpenGLCamera view = (ARMediaOpenGLCamera) content.getChildAt(0);
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(view.getHolder());
		return view;
	}

	/** A GL context whose frame buffer holds the given pixels, bottom row first. */
	static GL10 glReading(int[] pixels) {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(proxy, method, args) -> {
					// glReadPixels takes the destination buffer as its seventh argument; with an
					// empty array nothing is written.
					if (method.getName().equals("glReadPixels"))
						((IntBuffer) args[6]).put(pixels);
					// Every GL call returns null, which fits only GL10's void methods; a method
					// with a primitive result would make the proxy throw a NullPointerException.
					return null;
				});
	}

	/** A 320x240 NV21 frame of one grey level (luma 16 is black, 235 is white). */
	static byte[] greyFrame(int luma) {
		// NV21 is a full luma plane plus half as many chroma bytes: 76800 + 38400 = 115200.
		byte[] frame = new byte[320 * 240 * 3 / 2];
		Arrays.fill(frame, 0, 320 * 240, (byte) luma);
		// Chroma 128 carries no colour, so the frame converts to grey.
		Arrays.fill(frame, 320 * 240, frame.length, (byte) 128);
		return frame;
	}

	/**
	 * Checks a camera screen's hand-off of frames to its renderer: a frame is converted and taken
	 * only once the renderer consumed the last one, and none while the camera is paused.
	 */
	static void assertFrameHandoff(IARMediaOpenGLRendererCameraListener screen, Class<?> screenClass,
			ARMediaOpenGLCamera view) throws Exception {
		Camera camera = (Camera) field(view, ARMediaOpenGLCamera.class, "camera");
		ARMediaOpenGLRenderer renderer = (ARMediaOpenGLRenderer) field(screen, screenClass, "ar_renderer");
		GL10 gl = glReading(new int[0]);
		shadowOf(camera).invokePreviewCallback(greyFrame(16));
		// This second frame arrives before the renderer has drawn the first, so it is dropped, and
		// the draw shows the luma-16 frame as about 0.
		shadowOf(camera).invokePreviewCallback(greyFrame(235));
		renderer.onDrawFrame(gl);
		// This Mat is read once and later frames are expected to show in it, so the screen must
		// convert into the same object rather than assign a new one.
		Mat drawn = (Mat) field(screen, screenClass, "trackedFrame");
		assertEquals(4, drawn.channels());
		assertEquals(0, drawn.get(0, 0)[0], 1);
		shadowOf(camera).invokePreviewCallback(greyFrame(235));
		renderer.onDrawFrame(gl);
		assertEquals(255, drawn.get(0, 0)[0], 1);
		screenClass.getMethod("pauseCamera").invoke(screen);
		shadowOf(camera).invokePreviewCallback(greyFrame(16));
		renderer.onDrawFrame(gl);
		assertEquals(255, drawn.get(0, 0)[0], 1);
	}

	/** Checks that the camera view's surface brought the GL view and the progress bar above it. */
	static void assertSceneJoinsAboveTheCamera(IARMediaOpenGLRendererCameraListener screen, Class<?> screenClass)
			throws Exception {
		ViewGroup content = screen.findViewById(android.R.id.content);
		assertEquals(3, content.getChildCount());
		assertSame(field(screen, screenClass, "glView"), content.getChildAt(1));
		assertTrue(content.getChildAt(2) instanceof ProgressBar);
	}

	/** The user leaves a camera screen and comes back: the new camera view's surface brings the scene once more. */
	static void assertSceneJoinsOnceAfterComingBack(ActivityController<? extends IARMediaOpenGLRendererCameraListener> controller,
			Class<?> screenClass) throws Exception {
		controller.pause().stop().restart().resume();
		createCameraSurface(controller.get());
		assertSceneJoinsAboveTheCamera(controller.get(), screenClass);
	}

	private RenderingTestSupport() {}
}
