/*
 * Coordinates one location manager and one motion manager for an Activity, creating each lazily
 * the first time tracking of that kind starts and then registering or unregistering its sensors.
 * start and stop drive both kinds in a fixed order, and the *Only methods drive just one. The two
 * started flags record the last start or stop call and are read by the trackers through
 * isMotionStarted and isLocationStarted. A static accessor hands out one shared instance, and
 * finalize unregisters the sensors of whichever managers exist.
 */
package com.cydarix.armedia.sdk.tracking;

import android.app.Activity;
import android.util.Log;

public class ARMediaLocomotionUnityManager
{
	
	private Activity context;
	private float accuracy;
	private float desired_accuracy;
	private boolean location_started;
	private boolean motion_started;
	private boolean useBestAccuracy;
	private float updateInterval_x, updateInterval_y;
	
	// singleton
	private static ARMediaLocomotionUnityManager instance = null;
	
	// properties
	protected ARMediaMotionManager instance_motion = null;
	protected ARMediaLocationUnityManager instance_location = null;

	/**
	 * Builds the shared instance on the first call using that call's Activity; every later call
	 * returns it and ignores its argument.
	 */
	protected static ARMediaLocomotionUnityManager getInstance(Activity ctx) {
		if (ARMediaLocomotionUnityManager.instance == null)
             ARMediaLocomotionUnityManager.instance = new ARMediaLocomotionUnityManager(ctx);
        
        return ARMediaLocomotionUnityManager.instance;
    }

	/**
	 * No manager exists yet and both flags are false; the managers appear only once a start method
	 * runs.
	 */
	public ARMediaLocomotionUnityManager(Activity ctx) {
		this.context = ctx;
		this.accuracy = 0.0f;
		this.desired_accuracy = 1000.0f;
		this.location_started = false;
		this.motion_started = false;
		this.updateInterval_x = 1.0f;
		this.updateInterval_y = 30.0f;
	}
	
	/**
	 * Unregisters sensors when the object is collected but leaves the started flags as they were.
	 */
	@Override
	public void finalize() {
		this.cleanupLocationTracking();
		this.cleanupMotionTracking();
	}
	
	/**
	 * Location sensors are registered before motion sensors.
	 */
	public void start() {
		this.startLocationTracking();
		this.startMotionTracking();
	}
	
	public void stop() {
		this.stopLocationTracking();
		this.stopMotionTracking();
	}
	
	public void startLocationOnly() {
		this.startLocationTracking();
    }
	
	public void startMotionOnly() {
		this.startMotionTracking();
    }
	
	public void stopLocationOnly() {
		this.stopLocationTracking();
    }
	
	public void stopMotionOnly() {
		this.stopMotionTracking();
    }
	
	// tracking
	
	public boolean setupLocationTracking() {
		// Creates the location manager only once, so repeated calls reuse it and return true.
		if (this.instance_location == null)
			this.instance_location = new ARMediaLocationUnityManager(this.context);
		if (this.instance_location == null) {
			Log.i("LOG", "WARNING: could not create Location Manager.");
			return false;
		}
		return true;
	}
	
	/**
	 * Each call registers sensors on the same manager again and then marks location as started.
	 */
	void startLocationTracking() {
		if (this.setupLocationTracking() == false)
			return;
		if (this.instance_location == null) {
			Log.i("TAG", "WARNING: could not start location tracking.");
			return;
		}
		this.instance_location.registerSensors();
		this.location_started = true;
	}
	
	void stopLocationTracking() {
		// With no manager yet, this logs and returns without clearing location_started.
		if (this.instance_location == null) {
			Log.i("TAG", "WARNING: could not stop location tracking.");
			return;
		}
		this.instance_location.unregisterSensors();
		this.location_started = false;	
	}
	
	/* called from finalize */
	void cleanupLocationTracking() {
		// Unregisters without clearing location_started, so isLocationStarted can still report
		// true afterwards.
		if (this.instance_location != null)
			this.instance_location.unregisterSensors();
	}
	
	/**
	 * Like setupLocationTracking, this builds the motion manager on the first call and reuses it
	 * after that.
	 */
	boolean setupMotionTracking() {
		if (this.instance_motion == null)
			this.instance_motion = new ARMediaMotionManager(this.context);
		if (this.instance_motion == null) {
			Log.i("TAG", "WARNING: could not create Motion Manager.");
			return false;
		}
		return true;
	}
	
	/**
	 * Registers motion sensors on the lazily created manager and only then sets motion_started,
	 * which track reads.
	 */
	void startMotionTracking() {
		if (this.setupMotionTracking() == false) {
			this.cleanupLocationTracking();
			return;
		}
		if (this.instance_motion == null) {
			Log.i("TAG", "WARNING: could not start Motion Manager.");
			return;
		}
		this.instance_motion.registerSensors();
		this.motion_started = true;
	}
	
	void stopMotionTracking() {
		// Unlike stopLocationTracking, this clears motion_started even when no motion manager
		// exists.
		if (this.instance_motion != null)
			this.instance_motion.unregisterSensors();
		this.motion_started = false;
	}
	
	void cleanupMotionTracking() {
		if (this.instance_motion != null)
			this.instance_motion.unregisterSensors();
	}

	/**
	 * The motion trackers read this flag before pulling a rotation matrix from instance_motion; it
	 * becomes true only after that manager exists.
	 */
	protected boolean isMotionStarted() {
		return this.motion_started;
	}

	protected boolean isLocationStarted() {
		return this.location_started;
	}
	
	protected void updateInterval(float x, float y) {
		this.updateInterval_x = x;
		this.updateInterval_y = y;
	}
	
	protected void useBestAccuracy(boolean accuracy) {
		this.useBestAccuracy = accuracy;
	}
	
	public void setInitLocationLoopListener(IARMediaLocationTrackerLoopListener listener) {
		// Reads instance_location directly, so setupLocationTracking or a location start must have
		// created it first, or this throws a NullPointerException.
		this.instance_location.setInitLocationLoopListener(listener);
		this.instance_location.setInitialPosition();
    }
}
