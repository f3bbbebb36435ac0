/*
 * Pairs a motion manager and a location manager, creates each lazily when it is first started, and
 * records which of them are running. start and stop drive both, location first and then motion,
 * and the Only methods drive one at a time. The trackers read instance_motion and
 * instance_location directly, so those fields are shared state. setInitLocationLoopListener needs
 * instance_location, which exists only after location tracking has been started once.
 */
package com.cydarix.armedia.sdk.tracking;

import android.app.Activity;
import android.util.Log;

public class ARMediaLocomotionManager 
{	
	/**
	 * Used by getInstance; the trackers build their own managers with new instead.
	 */
	private static ARMediaLocomotionManager instance = null;
	
	private Activity	context;
	
	protected ARMediaMotionManager instance_motion = null;
	protected ARMediaLocationManager instance_location = null;
	
	private float updateInterval_x, updateInterval_y;
	private float accuracy, desired_accuracy;
	private boolean useBestAccuracy;
	private boolean location_started;
	private boolean motion_started;
	
	protected static ARMediaLocomotionManager getInstance(Activity ctx)
	{
		if(instance == null) {
			instance = new ARMediaLocomotionManager(ctx);
		}
		return instance;
	}
	
	public ARMediaLocomotionManager(Activity ctx) 
	{
		context = ctx;
		
		
		accuracy = 0.0f;
		desired_accuracy = 1000.0f;
		
		
		location_started = false;
		motion_started = false;
		
		updateInterval_x = 1.0f;
		updateInterval_y = 30.0f;
	}
	
	@Override
	public void finalize()
	{
		cleanupLocationTracking();
		cleanupMotionTracking();
	}
	
	public void start()
	{
		startLocationTracking();
		startMotionTracking();
	}
	
	public void stop()
	{
		stopLocationTracking();
		stopMotionTracking();
		
	}

	public void startLocationOnly() {
		startLocationTracking();
	}
	
	public void startMotionOnly() {
		startMotionTracking();
	}
	
	public void stopLocationOnly() {
		stopLocationTracking();
	}
	
	public void stopMotionOnly() {
		stopMotionTracking();
	}

	public boolean setupLocationTracking()
	{
		
		if(instance_location == null) {
			instance_location = new ARMediaLocationManager(context);
		}
		
		if(instance_location == null) {
			Log.i("LOG","WARNING: could not create Location Manager.");
			return false;
		}
		
		return true;
	}
	
	void startLocationTracking()
	{
		// Setup returns false only if the location manager could not be created.
		if(setupLocationTracking() == false)
			return;

		if(instance_location == null) {
			Log.i("TAG","WARNING: could not start location tracking.");
			return;
		}
		
		instance_location.registerSensors();
		
		
		// Set only after registration has been requested.
		location_started = true;
	}
	
	
	void stopLocationTracking()
	{
		// Stopping before any start leaves location_started as it was.
		if(instance_location == null) {
			Log.i("TAG","WARNING: could not stop location tracking.");
			return;
		}
		instance_location.unregisterSensors();
		
		location_started = false;
	}
	
	void cleanupLocationTracking()
	{
		if(instance_location != null) {
			instance_location.unregisterSensors();
		}
	}
	
	boolean setupMotionTracking()
	{
		
		if(instance_motion == null) {
			instance_motion = new ARMediaMotionManager(context);
		}
		
		if(instance_motion == null) {
			Log.i("TAG","WARNING: could not create Motion Manager.");
			return false;
		}
		
		
		return true;
	}
	
	void startMotionTracking()
	{
		if(setupMotionTracking() == false)
		{
			// If motion setup fails, the location sensors are also unregistered, but
			// location_started is not cleared.
			cleanupLocationTracking();
			return;
		}
		
		if(instance_motion == null) {
			Log.i("TAG","WARNING: could not start Motion Manager.");
			return;
		}
		
		instance_motion.registerSensors();
		
		motion_started = true;
	}
	
	void stopMotionTracking()
	{
		if(instance_motion != null) {
			instance_motion.unregisterSensors();
		}
		
		// Cleared even when no motion manager exists.
		motion_started = false;
	}
	
	void cleanupMotionTracking() 
	{
		// Unlike stopMotionTracking, this leaves motion_started as it was.
		if(instance_motion != null) {
			instance_motion.unregisterSensors();
		}
	}
	
	protected boolean isMotionStarted()
	{
		return motion_started;
	}
	
	protected boolean isLocationStarted()
	{
		return location_started;
	}
	
	protected void updateInterval(float x, float y)
	{
		// The values are only stored here.
		updateInterval_x = x;
		updateInterval_y = y;
	}
	
	protected void useBestAccuracy(boolean accuracy)
	{
		useBestAccuracy = accuracy;
	}

	public void setInitLocationLoopListener(IARMediaLocationTrackerLoopListener listener) {
		// The listener is set first so it is already in place when setInitialPosition runs.
		instance_location.setInitLocationLoopListener(listener);
		
		instance_location.setInitialPosition();
	}
}
