/*
 * Tests a planar-tracker screen whose AppScreen sets a key and a configuration file after the base
 * onCreate. One test walks from the camera surface through the two init dialogs to frame handoff
 * and resume. One checks that objects are kept per keyframe name and can be removed and picked.
 * One draws after each display rotation and collects the frame rotation sent to native code.
 */
package com.cydarix.armedia.sdk.rendering;

import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.assertFrameHandoff;
import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.assertSceneJoinsAboveTheCamera;
import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.assertSceneJoinsOnceAfterComingBack;
import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.createCameraSurface;
import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.field;
import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.glReading;
import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.KEY_REFUSED;
import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.awaitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.Surface;
import com.cydarix.armedia.sdk.tracking.PrintedLines;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class ARMediaPlanarTrackerActivityTest {
	/** An app's planar screen, with its key and configuration file set as an app maker would. */
	public static class AppScreen extends ARMediaPlanarTrackerActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setApplicationKey("some-key");
			setConfigurationFile("/sdcard/poster/poster.xml");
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
	public void cameraSurfaceStartsTheSceneAndTheTrackerInit() throws Exception {
		ARMediaOpenGLCamera view = createCameraSurface(screen);
		assertSceneJoinsAboveTheCamera(screen, ARMediaPlanarTrackerActivity.class);
		// The file set in onCreate is the one the tracker now holds.
		assertEquals("/sdcard/poster/poster.xml", screen.armediaPlanarTracker.getConfigurationFile());
		awaitDialog(KEY_REFUSED);
		// The dialogs are awaited in turn: the refused key first, then the failed init.
		awaitDialog("Initialization failed");
		assertFrameHandoff(screen, ARMediaPlanarTrackerActivity.class, view);
		assertSceneJoinsOnceAfterComingBack(controller, ARMediaPlanarTrackerActivity.class);
	}

	@Test
	public void objectsAreKeptPerKeyframe() {
		ARModel model = new ARModel("dragon.3ds");
		// The keyframe path is stored under its file name, so the lookups and the removal below
		// use poster.png alone.
		screen.addObject(model, "markers/poster.png");
		// A second keyframe for the same object is ignored. other.png stays empty, and only one
		// nativeAddObject line appears, carrying the full path as given.
		screen.addObject(model, "markers/other.png");
		assertEquals(Arrays.asList(model), screen.getObjectsForKeyframe("poster.png"));
		assertTrue(screen.getObjectsForKeyframe("other.png").isEmpty());
		assertEquals(1, printed.lines().stream()
				.filter(line -> line.equals("ARMediaPlanarTrackerActivity.nativeAddObject(" + model.getObjectIdentifier()
						+ ", \"markers/poster.png\")")).count());
		screen.removeObject(model, "poster.png");
		// Removing by file name empties the keyframe, and because no other keyframe holds the
		// object, it also leaves the screen's object list.
		assertTrue(screen.getObjectsForKeyframe("poster.png").isEmpty());
		assertTrue(screen.getObjects().isEmpty());
		screen.pickObjectFromScreenLocation(new android.graphics.Point(3, 4));
		// With nothing under the point, no object is left picked.
		assertNull(screen.getPickedObject());
	}

	@Test
	public void frameIsRotatedForEachDisplayRotation() throws Exception {
		// The renderer is read from the screen's private field through the field helper.
		ARMediaOpenGLRenderer renderer = (ARMediaOpenGLRenderer) field(screen, ARMediaPlanarTrackerActivity.class, "ar_renderer");
		GL10 gl = glReading(new int[0]);
		List<String> angles = new ArrayList<>();
		// Expected angles in portrait: rotation 0 gives 270, rotations 90 and 180 give 90, and
		// rotation 270 gives 270.
		for (int rotation : new int[] {Surface.ROTATION_0, Surface.ROTATION_90, Surface.ROTATION_180, Surface.ROTATION_270}) {
			shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotation);
			// Only lines printed after this mark are searched, so each rotation contributes its
			// own angle.
			int before = printed.lines().size();
			// A changed surface makes the next frame set the scene up again.
			renderer.onSurfaceChanged(gl, 320, 480);
			renderer.onDrawFrame(gl);
			printed.lines().subList(before, printed.lines().size()).stream()
					.filter(line -> line.startsWith("ARMediaPlanarTrackerActivity.nativeRotateFrame")).forEach(angles::add);
		}
		// In portrait.
		assertEquals(Arrays.asList("ARMediaPlanarTrackerActivity.nativeRotateFrame(270)",
				"ARMediaPlanarTrackerActivity.nativeRotateFrame(90)",
				"ARMediaPlanarTrackerActivity.nativeRotateFrame(90)",
				"ARMediaPlanarTrackerActivity.nativeRotateFrame(270)"), angles);
	}
}
