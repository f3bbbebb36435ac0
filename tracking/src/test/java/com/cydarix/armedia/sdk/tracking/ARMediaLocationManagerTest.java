/*
 * Runs ARMediaLocationManager, its Unity variant and ARMediaLocomotionManager against
 * Robolectric's location and sensor services. setUp grants both location permissions and turns the
 * network provider on with a last fix at 45.0, 9.0. Each test then decides whether GPS is on and
 * what it last knew, and checks which fix the managers report and hand to their listener. Updates
 * arrive through the main looper, so the tests idle it after registering and after each simulated
 * fix.
 */
package com.cydarix.armedia.sdk.tracking;

import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.activity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ARMediaLocationManagerTest {
	private Activity activity;
	private ShadowLocationManager locations;
	private final List<Location> heard = new ArrayList<>();

	/**
	 * Each fix has altitude 12 and the current time.
	 */
	private static Location fix(String provider, double lat, double lng) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAltitude(12);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	@Before
	public void setUp() {
		activity = activity();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// This network fix is what the managers fall back to when GPS is off.
		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 45.0, 9.0));
	}

	@Test
	public void lastFixPrefersGpsAndNewFixesReachTheListenerWithDistanceAndBearing() {
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 45.5, 9.5));
		ARMediaLocationManager manager = new ARMediaLocationManager(activity);
		// With both providers on, GPS's last fix wins over the network's 45.0, 9.0.
		assertEquals(45.5, manager.getCurrent_lat(), 0);
		assertEquals(9.5, manager.getCurrent_lng(), 0);

		manager.setInitLocationLoopListener(heard::add);
		manager.setDest_lat(45.1);
		manager.setDest_lng(9.2);
		manager.registerSensors();
		// The requests are posted to the main looper.
		ShadowLooper.idleMainLooper();
		Location gps = fix(LocationManager.GPS_PROVIDER, 45.3, 9.1);
		locations.simulateLocation(gps);
		ShadowLooper.idleMainLooper();

		// One simulated fix gives one listener call, and the current position follows it.
		assertEquals(1, heard.size());
		assertEquals(45.3, heard.get(0).getLatitude(), 0);
		assertEquals(45.3, manager.getCurrent_lat(), 0);
		float[] expected = new float[3];
		// Location.distanceBetween fills in metres, then the initial and final bearings. From
		// 45.3, 9.1 to the destination 45.1, 9.2, the manager must report that distance and the
		// mean of the two bearings, each within 0.01.
		Location.distanceBetween(45.3, 9.1, 45.1, 9.2, expected);
		assertEquals(expected[0], manager.getDistanceFromDestination(), 0.01f);
		assertEquals((expected[1] + expected[2]) / 2, manager.getBearingFromDestination(), 0.01f);

		manager.unregisterSensors();
		locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 44.0, 8.0));
		ShadowLooper.idleMainLooper();
		// After unregistering, a new fix no longer reaches the listener.
		assertEquals(1, heard.size());
	}

	@Test
	public void initialPositionTellsTheListenerOnceAndReadsGpsOnlyWhenItIsOn() {
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 46.0, 10.0));
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ARMediaLocationManager manager = new ARMediaLocationManager(activity);
		manager.setInitLocationLoopListener(heard::add);
		// setInitialPosition hands the listener the GPS fix once.
		manager.setInitialPosition();
		assertEquals(1, heard.size());
		assertEquals(46.0, heard.get(0).getLatitude(), 0);
		// In the plug-in the location tracker, which loads the tracking library, creates this one.
		new ARMediaLocationUnityTracker(activity);
		ARMediaLocationUnityManager unityManager = new ARMediaLocationUnityManager(activity);
		unityManager.setInitLocationLoopListener(heard::add);
		unityManager.setInitialPosition();
		// The Unity manager reads the same GPS fix, as the second entry.
		assertEquals(46.0, heard.get(1).getLatitude(), 0);

		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// With GPS off, the network fix at 45.0 becomes the third entry.
		manager.setInitialPosition();
		assertEquals(3, heard.size());
		assertEquals(45.0, heard.get(2).getLatitude(), 0);
	}

	@Test
	public void bothManagersTellTheUserWhenGpsIsOff() {
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		new ARMediaLocationManager(activity);
		// Each manager built with GPS off shows one toast, so the two managers give two.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Your GPS sensor seems to be OFF. We recommend to enable it", ShadowToast.getTextOfLatestToast());
		// In the plug-in the location tracker, which loads the tracking library, creates this one.
		new ARMediaLocationUnityTracker(activity);
		new ARMediaLocationUnityManager(activity);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Your GPS sensor seems to be OFF. We recommend to enable it", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void locomotionManagerStartsAndStopsLocationAndMotion() {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// A rotation-vector sensor is added so the motion part has something to register with.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
		ARMediaLocomotionManager locomotion = new ARMediaLocomotionManager(activity);
		// Stopping location before it ever started only logs.
		locomotion.stopLocationOnly();
		assertFalse(locomotion.isLocationStarted());

		locomotion.start();
		assertTrue(locomotion.isLocationStarted());
		assertTrue(locomotion.isMotionStarted());
		assertTrue(shadowOf(sensors).hasListener(locomotion.instance_motion));
		locomotion.setInitLocationLoopListener(heard::add);
		// Set after start, the listener has already been handed one fix.
		assertEquals(1, heard.size());

		locomotion.stopMotionOnly();
		assertFalse(locomotion.isMotionStarted());
		// Stopping motion alone unregisters its listener and leaves location running.
		assertFalse(shadowOf(sensors).hasListener(locomotion.instance_motion));
		assertTrue(locomotion.isLocationStarted());
		locomotion.stop();
		assertFalse(locomotion.isLocationStarted());
	}
}
