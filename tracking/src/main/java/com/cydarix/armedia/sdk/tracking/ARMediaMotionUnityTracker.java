/*
 * Provides the same singleton rotation tracker as ARMediaMotionTracker, but built on
 * ARMediaLocomotionUnityManager with its own listener interface. initTracker runs the license
 * check and then creates the manager; startTracker registers only motion sensors through
 * startMotionOnly; track puts the manager's rotation matrix into the static
 * ARMediaLocomotionUtilities.rotation_matrix; and getPose copies it out. The valid, ready and
 * paused flags must all allow tracking before track or getPose act. The field written by track is
 * shared with ARMediaMotionTracker, so whichever tracker writes last decides what either getPose
 * returns.
 */
package com.cydarix.armedia.sdk.tracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class ARMediaMotionUnityTracker {
	
	static {
		// Loads the same two libraries; the native projection method binds to ARMediaTracking.
		System.loadLibrary("opencv_java");
    	System.loadLibrary("ARMediaTracking");
	}
	
	// singleton
	private static ARMediaMotionUnityTracker instance = null;
	
	private Activity context;
	private String applicationID;
	private String applicationKey;
    private String calibrationFile;
	/**
	 * Tracking requires valid (license accepted), ready (manager built) and paused false, the last
	 * set by startTracker.
	 */
	private boolean valid;
	private boolean paused;
	private boolean ready;
	private ARMediaLocomotionUnityManager locomotionManager = null;
	private IARMediaMotionUnityTrackerListener listener;
	private static String TAG = "ARMEDIA_MOTION_TRACKER";
	
	private static final long ARMEDIA_TRACKER_INIT_SLEEP_TIME = 15L;

	
	/**
	 * The first caller's Activity fixes the context and the application ID for the lifetime of the
	 * instance.
	 */
	protected static ARMediaMotionUnityTracker getInstance(Activity ctx) {
		if (ARMediaMotionUnityTracker.instance == null) {
             ARMediaMotionUnityTracker.instance = new ARMediaMotionUnityTracker(ctx);
		}
        return ARMediaMotionUnityTracker.instance;
    }

	public ARMediaMotionUnityTracker(Activity ctx) {
		this.applicationKey = "";
		this.calibrationFile = "";
		this.valid = false;
		this.paused = true;
		this.ready = false;
		this.applicationID = ctx.getPackageName();
		this.context = ctx;
		this.listener = null;
	}
	
	public void setInitMotionListener(IARMediaMotionUnityTrackerListener listener) {
		// Keeps the first non-null listener; later calls are ignored while it is stored.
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
	 * A failed check leaves valid false and queues an alert on the UI thread; the method itself
	 * neither throws nor waits.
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
		// Once ready, this returns at once. Before that, it only records the file name and resets
		// the flags, creating nothing.
		if (this.ready == true)
			return;
		this.valid = false;
		this.paused = true;
		this.ready = false;
		
		this.calibrationFile = calibFile;
	}
	
	private boolean initTrackerBlocking() {
		// An existing manager short-circuits to success without repeating the license check.
		if (this.locomotionManager != null)
			return true;

		this.checkApplicationKey();
		if (this.valid == false)
			return false;

		this.locomotionManager = new ARMediaLocomotionUnityManager(this.context);
		if (this.locomotionManager == null) {
			Log.i("TAG", "WARNING: motion tracker not initialized.");
			return false;
		}
		// These values match the Unity manager's constructor defaults and are only stored there.
		this.locomotionManager.updateInterval(1.0f, 30.0f);
		this.locomotionManager.useBestAccuracy(true);
		
		// set ready flag
		this.ready = true;
		
		return true;
	}
	
	
	public boolean initTracker()
	{
		// The listener, if any, receives the same boolean that is returned.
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
		// Stops the motion sensors, then clears the reference and both flags. A later initTracker
		// repeats the license check.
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
		// Unlike stopTracker, this requires a completed initTracker before clearing paused.
		if ((this.valid == false) || (this.ready == false))  // not valid or not ready
			return;
		
		this.paused = false;
		
		// startMotionOnly creates the Unity manager's motion manager on its first use and
		// registers its sensors.
		if (this.locomotionManager != null)
			this.locomotionManager.startMotionOnly();
		else
			Log.i("TAG", "WARNING: location/motion manager not initd.");
	}

	public void stopTracker() {
		// Pauses whether or not a manager exists; stopMotionOnly then clears the manager's
		// motion_started flag.
		this.paused = true;
		if (this.locomotionManager != null)
			this.locomotionManager.stopMotionOnly();
	}

    
    public void track() {
		
		if ((this.valid == false) || (this.ready == false))  // not valid or not ready
			return;
		
		if (this.paused == true)
			return;
		
		// motion_started becomes true only after instance_motion has been created and registered,
		// so this dereference follows that flag.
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
     * Copies 16 values from the shared static matrix, widening each float to a double, even while
     * the tracker is paused.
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
    	// Needs only a passed license check, not a ready manager.
    	if (this.valid == false)  // not valid
			return;
    	
        nativeGetProjectionMatrix(projection_matrix);
    }

}
