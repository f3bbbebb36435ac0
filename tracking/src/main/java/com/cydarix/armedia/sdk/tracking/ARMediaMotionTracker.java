/*
 * Provides device-rotation tracking as a singleton wrapped around an ARMediaLocomotionManager
 * whose motion sensors alone are used. Calls must run in order: initTracker checks the license,
 * then creates the manager and sets ready; startTracker unpauses and starts the sensors; track
 * stores the current rotation in ARMediaLocomotionUtilities; and getPose copies it out. The valid,
 * ready and paused flags gate each public tracking method. cleanupTracker clears valid and ready,
 * so initTracker must run again before tracking.
 */
package com.cydarix.armedia.sdk.tracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class ARMediaMotionTracker {
	
	static {
		// Loads the libraries when the class is first used; nativeGetProjectionMatrix resolves
		// against ARMediaTracking.
		System.loadLibrary("opencv_java");
    	System.loadLibrary("ARMediaTracking");
	}
	
	// singleton
	private static ARMediaMotionTracker instance = null;
	
	private Activity context;
	private String applicationID;
	private String applicationKey;
    private String calibrationFile;
	/**
	 * valid means the license check passed, ready means the manager was created, and paused stays
	 * true until startTracker and again after stopTracker.
	 */
	private boolean valid;
	private boolean paused;
	private boolean ready;
	private ARMediaLocomotionManager locomotionManager = null;
	private IARMediaMotionTrackerListener listener;
	private static String TAG = "ARMEDIA_MOTION_TRACKER";
	
	private static final long ARMEDIA_TRACKER_INIT_SLEEP_TIME = 15L;

	
	/**
	 * Lazily creates the shared tracker from the first Activity passed in.
	 */
	protected static ARMediaMotionTracker getInstance(Activity ctx) {
		if (ARMediaMotionTracker.instance == null) {
             ARMediaMotionTracker.instance = new ARMediaMotionTracker(ctx);
		}
        return ARMediaMotionTracker.instance;
    }

	public ARMediaMotionTracker(Activity ctx) {
		this.applicationKey = "";
		this.calibrationFile = "";
		this.valid = false;
		this.paused = true;
		this.ready = false;
		// The package name serves as the application ID for the license check.
		this.applicationID = ctx.getPackageName();
		this.context = ctx;
		this.listener = null;
	}
	
	public void setInitMotionListener(IARMediaMotionTrackerListener listener) {
		// Keeps only the first non-null listener; once one is stored, later calls change nothing.
		if (this.listener == null)
			this.listener = listener;
    }
	
	// getters and setters
    
 	public String getKey() {
		return this.applicationKey;
	}
	
	public void setKey(String applicationKey) {
		this.applicationKey = applicationKey;
	}
	
	public String getCalibrationFile() {
		return this.calibrationFile;
	}
	
	public void setCalibrationFile(String configurationFile) {
		this.calibrationFile = configurationFile;
	}
	
	public boolean isValid() {
		return this.valid;
	}
	
	public boolean isPaused() {
		return this.paused;
	}
	
	public boolean isReady() {
		return this.ready;
	}
	
	/**
	 * Sets valid from the license manager's answer. On failure it posts an alert to the UI thread
	 * through runOnUiThread and returns without waiting for it to show.
	 */
	private void checkApplicationKey()
	{
		ARMediaLicenseManager licensing = ARMediaLicenseManager.getInstance(this.context);
		this.valid = licensing.checkApplicationKey(this.applicationID, this.applicationKey);

		if (this.valid == false) {
			this.context.runOnUiThread(new Runnable() {
				   public void run() {
					   AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					   
						// set dialog message
						alertDialogBuilder.setMessage("Please be sure to use the ARMedia Tracker SDK with the app for which you have a valid license for.")
							   .setTitle("Application Key not valid.");
									
					   
						AlertDialog alertDialog = alertDialogBuilder.create();

						alertDialog.show();
				   }
			});
		}    	
	}
	
	public void setupTrackerWithCalibrationFile(String calibFile) {
		// Ignored once the tracker is ready. Otherwise it resets all three flags and only stores
		// the path, leaving setup to initTracker.
		if (this.ready == true)
			return;
		this.valid = false;
		this.paused = true;
		this.ready = false;
		
		this.calibrationFile = calibFile;
	}
	
	private boolean initTrackerBlocking() {
		// A manager that already exists means an earlier call succeeded, so this returns true
		// without checking the license again.
		if (this.locomotionManager != null)
			return true;

		this.checkApplicationKey();
		// The manager is built only after the license passes, so ready is never true while valid
		// is false.
		if (this.valid == false)
			return false;

		this.locomotionManager = new ARMediaLocomotionManager(this.context);
		if (this.locomotionManager == null) {
			Log.i("TAG", "WARNING: motion tracker not initialized.");
			return false;
		}
		this.locomotionManager.updateInterval(1.0f, 30.0f);
		this.locomotionManager.useBestAccuracy(true);
		
		// set ready flag
		this.ready = true;
		
		return true;
	}
	
	
	public boolean initTracker()
	{
		// Reports the same outcome twice, once through the listener callback and once through the
		// return value.
		if (this.initTrackerBlocking() == true) {
			if (this.listener != null)
				this.listener.trackerInitializationCompleted(true, this);
			return true;
		}
		if (this.listener != null)
			this.listener.trackerInitializationCompleted(false, this);
		return false;
	}
	

	// cleanup
	public void cleanupTracker() {
		// Stops the manager's motion sensors, then drops it. The next initTracker call checks the
		// license again.
		if (this.locomotionManager != null) {
			this.locomotionManager.stopMotionOnly();
			this.locomotionManager = null;
			
			this.ready = false;
			this.valid = false;
		}
	}
		


	//
	// tracker implementation
	//

	public void startTracker() {
		// Does nothing until initTracker has succeeded; after that only the motion sensors start,
		// not location.
		if ((this.valid == false) || (this.ready == false))  // not valid or not ready
			return;
		
		this.paused = false;
		
		if (this.locomotionManager != null)
			this.locomotionManager.startMotionOnly();
		else
			Log.i("TAG", "WARNING: location/motion manager not initd.");
	}

	public void stopTracker() {
		// Pauses even if the tracker was never initialized, so the getters reflect the call either
		// way.
		this.paused = true;
		if (this.locomotionManager != null)
			this.locomotionManager.stopMotionOnly();
	}

    
    public void track() {
		
		if ((this.valid == false) || (this.ready == false))  // not valid or not ready
			return;
		
		if (this.paused == true)
			return;
		
		// Reaching this line means valid and ready are both true, which implies that
		// locomotionManager is set, because cleanupTracker clears ready whenever it drops the
		// manager. The returned array replaces the shared static field, so every getPose reads it.
		if (this.locomotionManager.isMotionStarted() == true)
			ARMediaLocomotionUtilities.rotation_matrix = this.locomotionManager.instance_motion.getRotationMatrix();
	}

    public boolean isTracking() {
		if ((this.valid == false) || (this.ready == false))  // not valid or not ready
			return false;
		
		if (this.paused == true)
			return false;
		
		if (this.locomotionManager != null)
			return this.locomotionManager.isMotionStarted();
		return false;
	}

    /**
     * The caller supplies an array of at least 16 doubles, and each float is widened into it.
     * Since paused is not checked here, a call after stopTracker returns the last matrix that
     * track stored.
     */
    public void getPose(double[] pose_matrix) {
		
		if ((this.valid == false) || (this.ready == false))  // not valid or not ready
			return;
		
		for (int i=0; i<16; i++)
			pose_matrix[i] = ARMediaLocomotionUtilities.rotation_matrix[i];
	}

    
	// JNI method implementation
	private static native void nativeGetProjectionMatrix(double[] projectionMatrix);

    /** Getting Projection Matrix of camera from PoseTracker
     * @param projection_matrix Projection matrix returned from library
     */
    public void getProjectionMatrix(double[] projection_matrix) {
    	// Only the license flag is checked, so this works before the manager is ready.
    	if (this.valid == false)  // not valid
			return;
    	
        nativeGetProjectionMatrix(projection_matrix);
    }

}
