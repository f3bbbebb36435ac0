/*
 * Drives a location-tracker screen under Robolectric and checks the lines its native calls print.
 * The tests cover how the screen starts the scene and tracker, keeps objects per named location
 * and passes position fixes on. AppScreen sets a key after the base onCreate, launch builds a
 * fresh screen for each test, and place builds fixes with a fixed altitude. The shared
 * RenderingTestSupport checks cover the camera surface, frame handoff and resuming.
 */
package com.cydarix.armedia.sdk.rendering;

import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.assertFrameHandoff;
import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.assertSceneJoinsAboveTheCamera;
import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.assertSceneJoinsOnceAfterComingBack;
import static com.cydarix.armedia.sdk.rendering.RenderingTestSupport.createCameraSurface;
import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.KEY_REFUSED;
import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.shownDialogTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.Bundle;
import com.cydarix.armedia.sdk.tracking.PrintedLines;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ARMediaLocationTrackerActivityTest {
	public static class AppScreen extends ARMediaLocationTrackerActivity {
		/**
		 * Counted by the listener that the second test installs, once per locationUpdated call.
		 */
		int updates;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setApplicationKey("some-key");
		}
	}

	@Rule
	public final PrintedLines printed = new PrintedLines();
	private ActivityController<AppScreen> controller;
	private AppScreen screen;

	@Before
	public void launch() {
		// setup runs the whole create, start and resume sequence, so onCreate has already set the
		// key when each test begins.
		controller = Robolectric.buildActivity(AppScreen.class).setup();
		screen = controller.get();
	}

	private static Location place(double lat, double lng) {
		Location location = new Location("gps");
		location.setLatitude(lat);
		location.setLongitude(lng);
		// This altitude appears as the 5 in the expected native lines.
		location.setAltitude(5);
		return location;
	}

	@Test
	public void trackerInitStartsFiveSecondsAfterTheCamera() throws Exception {
		ARMediaOpenGLCamera view = createCameraSurface(screen);
		assertSceneJoinsAboveTheCamera(screen, ARMediaLocationTrackerActivity.class);
		// The main looper is advanced by hand. Nothing shows at 4900 ms and the next 100 ms brings
		// both dialogs, so tracker init is posted 5000 ms after the camera surface appears.
		ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
		assertTrue(shownDialogTitles().isEmpty());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// The refused key comes first, then the failed initialization.
		assertEquals(Arrays.asList(KEY_REFUSED, "Initialization failed"), shownDialogTitles());
		assertFrameHandoff(screen, ARMediaLocationTrackerActivity.class, view);
		assertSceneJoinsOnceAfterComingBack(controller, ARMediaLocationTrackerActivity.class);
	}

	@Test
	public void locationsKeepTheirObjectsAndFixesUpdateThem() {
		screen.setTrackingListener(new IARMediaLocationListener() {
			@Override
			public void locationUpdated() {
				screen.updates++;
			}

			@Override
			public void trackingInitializedWithStatus(boolean initialized) {}
		});
		screen.addLocationWithName("tower", place(45.1, 9.1));
		ARImage label = new ARImage("label.png", 2, 1);
		ARImage sign = new ARImage("sign.png", 2, 1);
		screen.addObjectToLocationWithName(label, "tower");
		// Adding the same object again to the same location leaves a single entry.
		screen.addObjectToLocationWithName(label, "tower");
		assertEquals(Arrays.asList(label), screen.getObjectsForLocationWithName("tower"));
		// The location holds only the object added last.
		screen.addObjectToLocationWithName(sign, "tower");
		assertEquals(Arrays.asList(sign), screen.getObjectsForLocationWithName("tower"));
		// getObjects still lists both, in the order they were first added, even though the
		// location now holds only sign.
		assertEquals(Arrays.asList(label, sign), screen.getObjects());

		// A fix at 45.0, 9.0 sends the device position once. It then sends the device and location
		// coordinates for each enabled location, and whole values print without a decimal part.
		screen.trackerDidUpdateLocation(place(45.0, 9.0));
		assertEquals(1, screen.updates);
		assertTrue(printed.lines().contains("ARMediaLocationTrackerActivity.nativeUpdateLocations(45, 9, 5)"));
		assertTrue(printed.lines().contains(
				"ARMediaLocationTrackerActivity.nativeUpdateLocationWithName(\"tower\", 45, 9, 5, 45.1, 9.1, 5)"));
		// A disabled location is not updated.
		screen.setEnableForLocationWithName(false, "tower");
		screen.trackerDidUpdateLocation(place(45.0, 9.0));
		// The count runs over every printed line, so the one line found is the first fix's; the
		// second fix added none.
		assertEquals(1, printed.lines().stream().filter(line -> line.contains("nativeUpdateLocationWithName")).count());
	}

	@Test
	public void objectsAndLocationsAreRemovedBeforeTheFirstFix() {
		screen.addLocationWithName("tower", place(45.1, 9.1));
		screen.addLocationWithName("gate", place(45.2, 9.2));
		ARImage label = new ARImage("label.png", 2, 1);
		screen.addObjectToLocationWithName(label, "tower");
		screen.removeObjectFromLocationWithName(label, "tower");
		assertTrue(screen.getObjectsForLocationWithName("tower").isEmpty());
		assertTrue(screen.getObjects().isEmpty());

		screen.addObjectToLocationWithName(label, "gate");
		// Moving a location first does not stop removeLocationWithName from dropping both it and
		// its object.
		screen.updateLocationWithNameWithLocation("gate", place(45.3, 9.3));
		screen.removeLocationWithName("gate");
		// A removed location gives null rather than an empty list, unlike a location that has only
		// lost its objects.
		assertNull(screen.getObjectsForLocationWithName("gate"));
		assertTrue(screen.getObjects().isEmpty());
	}
}
