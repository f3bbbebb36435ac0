/*
 * The app run builds the poster screen, fires the camera surface's creation and feeds one all-zero
 * preview frame. It then waits for the tracker's dialogs and prints the views, the dialog titles
 * and the objects on the keyframe. The unity run builds the plug-in's Activity and calls its
 * static entry points in the order a script would.
 */
package com.cydarix.armedia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import com.cydarix.armedia.sdk.rendering.ARMediaOpenGLCamera;
import com.cydarix.armedia.sdk.rendering.ARObject;
import com.cydarix.armedia.sdk.tracking.ARMediaTrackingUnityPlugin;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the example: Robolectric plays Android (windows, camera), and this class plays the device
 * and, for the plug-in, Unity. It prints what happens and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
	private static List<String> dialogTitles() {
		// Runs pending main-thread work first, so dialogs posted from other threads are shown
		// before they are read; a missing title prints as null.
		ShadowLooper.idleMainLooper();
		List<String> titles = new ArrayList<>();
		for (Dialog dialog : ShadowAlertDialog.getShownDialogs())
			titles.add(String.valueOf(shadowOf(dialog).getTitle()));
		return titles;
	}

	@Test
	public void app() throws Exception {
		PosterActivity screen = Robolectric.buildActivity(PosterActivity.class).setup().get();

		// The window system creates the camera view's surface; the camera opens.
		ViewGroup content = screen.findViewById(android.R.id.content);
		ARMediaOpenGLCamera cameraView = (ARMediaOpenGLCamera) content.getChildAt(0);
		for (SurfaceHolder.Callback callback : shadowOf(cameraView).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(cameraView.getHolder());

		// The camera delivers one preview frame (320x240, NV21).
		Field cameraField = ARMediaOpenGLCamera.class.getDeclaredField("camera");
		cameraField.setAccessible(true);
		shadowOf((Camera) cameraField.get(cameraView)).invokePreviewCallback(new byte[320 * 240 * 3 / 2]);

		// The tracker initializes on its own thread; give it a moment.
		for (int tries = 0; tries < 100 && dialogTitles().size() < 2; tries++)
			Thread.sleep(50);
		// The loop above waits at most 100 times 50 ms, about five seconds, and stops early once
		// two dialogs are up. It never fails on time-out, so this prints whatever was shown.
		System.out.println("Screen shows " + content.getChildCount() + " views, dialogs " + dialogTitles());
		// Lists what was added under that keyframe, here the dragon model.
		for (ARObject object : screen.getObjectsForKeyframe("poster.png"))
			System.out.println("On keyframe poster.png: " + object.getClass().getSimpleName());
	}

	@Test
	public void unity() throws Exception {
		Robolectric.buildActivity(ARMediaTrackingUnityPlugin.class).setup();

		// What a Unity script calls.
		ARMediaTrackingUnityPlugin.configureARMediaCamera(false);
		// The camera is configured, initialized and started before the tracker is added. The
		// tracker gets its key, its configuration path and its 320 by 240 size before it is
		// initialized.
		ARMediaTrackingUnityPlugin.initARMediaCamera();
		ARMediaTrackingUnityPlugin.startARMediaCamera();
		ARMediaTrackingUnityPlugin.addVisualTrackerWithNameAndType("cube", true);
		ARMediaTrackingUnityPlugin.setApplicationKeyForVisualTrackerWithName("example-app-key", "cube");
		ARMediaTrackingUnityPlugin.configureVisualTrackerWithName("cube", "/sdcard/cube/cube.xml", 320, 240);
		ARMediaTrackingUnityPlugin.initVisualTrackerWithNameAndType("cube", true);

		// The result comes from the tracker's own thread.
		Thread.sleep(1000);
		// The wait above is fixed rather than a poll, so a result that comes later is missing from
		// this line.
		System.out.println("Dialogs " + dialogTitles());
	}
}
