/*
 * Tests a VR screen whose AppScreen sets a key and counts screenshotReady calls. The tests follow
 * the printed native calls and the screen's state. A refused key leaves the scene unattached, and
 * objects are added once and picked through native code. Touches become mouse events with a button
 * per gesture, and a screenshot read from GL comes out flipped with red and blue swapped.
 */
package com.cydarix.armedia.sdk.rendering;

import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.field;
import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.glReading;
import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.KEY_REFUSED;
import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.shownDialogTitle;
import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.shownDialogTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.cydarix.armedia.sdk.tracking.PrintedLines;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ARMediaVRActivityTest {
	/** An app's VR screen: it sets its key as an app maker would. */
	public static class AppScreen extends ARMediaVRActivity {
		/**
		 * Incremented once for each screenshotReady call from the rendering listener.
		 */
		int screenshots;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setApplicationKey("some-key");
			setRenderingListener(new IARMediaRenderingListener() {
				@Override
				public void preRenderingCallback() {}

				@Override
				public void postRenderingCallback() {}

				@Override
				public void screenshotReady() {
					screenshots++;
				}
			});
		}
	}

	@Rule
	public final PrintedLines printed = new PrintedLines();
	private AppScreen screen;

	@Before
	public void launch() {
		screen = Robolectric.buildActivity(AppScreen.class).setup().get();
	}

	@Test
	public void refusedKeyShowsTheDialogAndLeavesTheSceneDetached() throws Exception {
		// setup has already run onCreate, so the key has been refused. The dialog is showing, the
		// content view is empty, the GL view has no parent and nativeStart was never called.
		assertEquals(KEY_REFUSED, shownDialogTitle());
		assertEquals(0, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
		assertNull(((GLSurfaceView) field(screen, ARMediaVRActivity.class, "glView")).getParent());
		assertTrue(printed.startingWith("ARMediaVRActivity.nativeStart").isEmpty());
		// A screen whose app set no key is refused the same way.
		Robolectric.buildActivity(ARMediaVRActivity.class).setup();
		assertEquals(Arrays.asList(KEY_REFUSED, KEY_REFUSED), shownDialogTitles());
	}

	@Test
	public void objectsAreAddedOnceRemovedAndPicked() {
		ARObject object = new ARObject(true);
		int id = object.getObjectIdentifier();
		screen.addObject(object);
		screen.addObject(object);
		// The second add of the same object does not reach native code, and removing it reaches
		// native code once.
		assertEquals(1, printed.startingWith("ARMediaVRActivity.nativeAddObject(" + id + ")").size());
		screen.removeObject(object);
		assertEquals(1, printed.startingWith("ARMediaVRActivity.nativeRemoveObject(" + id + ")").size());
		// The stand-in renderer picks nothing (-1), which clears the pick.
		screen.pickObjectFromScreenLocation(new Point(10, 20));
		// The point's x and y reach native code unchanged.
		assertEquals(1, printed.startingWith("ARMediaVRActivity.nativePickObjectFromScreenLocation(10, 20)").size());
		assertNull(screen.getPickedObject());
		screen.setEnableLighting(false);
		// The lighting flag reaches native code as given.
		assertEquals(1, printed.startingWith("ARMediaVRActivity.nativeSetEnableLighting(false)").size());
	}

	@Test
	public void touchesReachTheSceneAsMouseEvents() throws Exception {
		GLSurfaceView glView = (GLSurfaceView) field(screen, ARMediaVRActivity.class, "glView");
		// A move with no finger down is still handled, and it becomes a plain mouse move at 10,
		// 20.
		assertTrue(glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 20, 0)));

		// A pinch from 100 to 130 pixels apart is a drag of the zoom button 30 pixels down.
		MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		fingers[1].id = 1;
		MotionEvent.PointerCoords first = new MotionEvent.PointerCoords();
		first.x = 100;
		first.y = 100;
		MotionEvent.PointerCoords second = new MotionEvent.PointerCoords();
		second.x = 100;
		second.y = 200;
		// The action code carries pointer index 1 in its index bits, so the second finger landing
		// puts the screen in ZOOM mode.
		int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, pointerDown, 2, fingers,
				new MotionEvent.PointerCoords[] {first, second}, 0, 0, 1, 1, 0, 0, 0, 0));
		assertSame(ARMediaVRActivity.moveTypes.ZOOM, screen.mode);
		second.y = 230;
		glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, fingers,
				new MotionEvent.PointerCoords[] {first, second}, 0, 0, 1, 1, 0, 0, 0, 0));
		int pointerUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, pointerUp, 2, fingers,
				new MotionEvent.PointerCoords[] {first, second}, 0, 0, 1, 1, 0, 0, 0, 0));
		// Lifting the second finger releases button 3 at 100 plus the 30-pixel change in spread,
		// that is at 100, 130, and returns the mode to NONE.
		assertSame(ARMediaVRActivity.moveTypes.NONE, screen.mode);
		// A one-finger drag holds the translate button from down to up.
		glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 60, 0));
		glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 70, 90, 0));
		glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 85, 110, 0));
		assertSame(ARMediaVRActivity.moveTypes.NONE, screen.mode);
		// The zoom gesture moves to the first finger, presses, moves again on the pinch step and
		// releases; the translate drag follows.
		assertEquals(Arrays.asList("ARMediaVRActivity.nativeMouseMoveEvent(10, 20)",
				"ARMediaVRActivity.nativeMouseMoveEvent(100, 100)",
				"ARMediaVRActivity.nativeMouseButtonPressEvent(100, 100, 3)",
				"ARMediaVRActivity.nativeMouseMoveEvent(100, 100)",
				"ARMediaVRActivity.nativeMouseMoveEvent(100, 130)",
				"ARMediaVRActivity.nativeMouseButtonReleaseEvent(100, 130, 3)",
				"ARMediaVRActivity.nativeMouseButtonPressEvent(50, 60, 2)",
				"ARMediaVRActivity.nativeMouseMoveEvent(70, 90)",
				"ARMediaVRActivity.nativeMouseButtonReleaseEvent(85, 110, 2)"), printed.startingWith("ARMediaVRActivity.nativeMouse"));
	}

	@Test
	public void screenshotIsFlippedWithRedAndBlueSwapped() throws Exception {
		// takeScreenshot only asks for a capture; the next drawn frame reads the pixels from GL.
		ARMediaOpenGLRenderer renderer = (ARMediaOpenGLRenderer) field(screen, ARMediaVRActivity.class, "ar_renderer");
		screen.takeScreenshot();
		// GL reads rows bottom first, with red in the low byte.
		javax.microedition.khronos.opengles.GL10 gl = glReading(new int[] {0xFF112233, 0xFF445566, 0xFF778899, 0x80AABBCC});
		// A 2x2 surface makes the capture four pixels.
		renderer.onSurfaceChanged(gl, 2, 2);
		renderer.onDrawFrame(gl);
		Bitmap shot = screen.getScreenshot();
		assertEquals(1, screen.screenshots);
		// The top row comes from GL's second row. 0xFF778899 has red 0x99, green 0x88 and blue
		// 0x77, so it becomes ARGB 0xFF998877, and 0x80AABBCC becomes 0x80CCBBAA. The bottom-left
		// pixel is GL's first value, 0xFF112233, which gives 0xFF332211.
		assertEquals(0xFF998877, shot.getPixel(0, 0));
		assertEquals(0x80CCBBAA, shot.getPixel(1, 0));
		assertEquals(0xFF332211, shot.getPixel(0, 1));
		// One request gives one screenshot.
		renderer.onDrawFrame(gl);
		assertEquals(1, screen.screenshots);
	}
}
