/*
 * Gates location and motion tracking behind an application-key check and passes the results to
 * callers. setupTrackerWithConfigurationFile records settings, and initTracker checks the key and
 * creates an ARMediaLocomotionManager. startTracker and stopTracker drive that manager. track
 * copies the motion rotation matrix into the static ARMediaLocomotionUtilities.rotation_matrix,
 * which getPose reads. Three flags gate the public calls: valid means the key check passed, ready
 * means the manager exists, and paused is cleared only by startTracker. Calls are expected in the
 * order setup, initTracker, startTracker, then track and the getters.
 */
package com.cydarix.armedia.sdk.tracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class ARMediaLocationTracker 
{
	// JNI function calls
	private static native void nativeGetProjectionMatrix(double[] projection_matrix);

	
	/**
	 * Both native libraries load when the class is first initialized, so nativeGetProjectionMatrix
	 * is bound before any call reaches it.
	 */
	static 
	{
		System.loadLibrary("opencv_java");		
		System.loadLibrary("ARMediaTracking");
	}
	
	/**
	 * Lazily created singleton; the Activity passed on the first getInstance call is the one kept.
	 */
	private static ARMediaLocationTracker instance = null;
	private IARMediaLocationTrackerListener listener;
	
	private Activity	context;
	private static final long ARMEDIA_TRACKER_INIT_SLEEP_TIME = 15;

	//Locomotion Manager
	private ARMediaLocomotionManager locomotionManager = null;
	private String applicationID,
	applicationKey = "";
	private int poseTrackerIdx;

	private volatile boolean mustStopThread;
	private boolean threadFinished;

	private String	configurationFile = "";

	/**
	 * valid is set by the key check and ready once the manager exists, and cleanupTracker clears
	 * both. ready being true implies locomotionManager is non-null, which track relies on when it
	 * uses the manager without a null check.
	 */
	private boolean		valid		= false;
	private boolean		paused		= true;
	private boolean		ready		= false;
	
	private int width, height;
	private boolean		useQuickInit = true;

	
	private static String	TAG			= "ARMEDIA_LOCATION_TRACKER";

	/**
	 * Later calls ignore ctx and return the first instance.
	 */
	public static ARMediaLocationTracker getInstance(Activity ctx)
	{
		if(instance == null) {
			instance = new ARMediaLocationTracker(ctx);
		}
		return instance;
	}
	
	public ARMediaLocationTracker(Activity ctx) 
	{
		applicationID = ctx.getPackageName();
		poseTrackerIdx = -1;
		mustStopThread = false;
		threadFinished = false;
		context = ctx;
		listener = null;
	}
	
	public void setInitLocationListener(IARMediaLocationTrackerListener listener) {
        // Only the first non-null listener is kept; later calls leave it unchanged.
        if (this.listener == null) {
            this.listener = listener;
        }
    }
	
	public String getKey() 
	{
		return applicationKey;
	}
	
	public void setKey(String applicationKey) 
	{
		this.applicationKey = applicationKey;
	}

	public String getConfigurationFile() 
	{
		return configurationFile;
	}

	public void setConfigurationFile(String configurationFile) 
	{
		this.configurationFile = configurationFile;
	}
	
	public boolean isValid() 
	{
		return valid;
	}

	
	public boolean isPaused() 
	{
		return paused;
	}

	public boolean isReady() 
	{
		return ready;
	}

	private void notifyOfThreadComplete() {
		threadFinished = true;
	}
	
	private void checkApplicationKey()
	{
		// The license result is stored straight into valid, so a failed check also blocks
		// getProjectionMatrix.
		valid = ARMediaLicenseManager.getInstance(context).checkApplicationKey(applicationID, applicationKey);
		
		if(valid == false){
			// runOnUiThread lets the dialog be shown even when the check runs off the UI thread.
			context.runOnUiThread(new Runnable()
			{
				public void run()
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("Please be sure to use the ARMedia Tracker SDK with the app for which you have a valid license for.")
					.setTitle("Application Key not valid.");

					final AlertDialog alert = builder.create();
					alert.show();
				}
			});
		}
	}
	
	public void setupTrackerWithConfigurationFile(String confFile, int captureWidth, int captureHeight)
	{
		// Once ready, new settings are ignored until cleanupTracker clears ready.
		if(ready == true) {
			return;
		}
		
		valid = false;
		paused = true;
		ready = false;
		
		configurationFile = confFile;
		width = captureWidth;
		height = captureHeight;
		
	}
	
	private boolean initTrackerBlocking() {
		
		// A manager that already exists counts as success without checking the key again.
		if(locomotionManager!=null) {
			Log.i("TAG","WARNING: tracker already initd.");
			return true;
		}

		checkApplicationKey();
		if(valid == false) {
			Log.i(TAG,"Initializing visual tracker...ERROR (application key not valid).");
			return false;
		}
		
		
		//Initialize the tracker
		
		locomotionManager = new ARMediaLocomotionManager(context);
		
		
		if(locomotionManager == null) {
			Log.i("TAG","WARNING: location tracker not initialized.");
			return false;
		}
		
		//Set priorities
		locomotionManager.updateInterval(1, 30);
		locomotionManager.useBestAccuracy(true);
		
		ready = true;
		
		return true;
	}
	
	public boolean initTracker() {
		
		// The listener receives the same boolean that is returned, with this tracker as the
		// source.
		if(initTrackerBlocking() == true) {
			if(listener != null)
				listener.trackerInitializationCompleted(true, this);
			return true;
		}
		else {
			if(listener != null)
				listener.trackerInitializationCompleted(false, this);
			return false;
		}
	}
	
	public void cleanupTracker()
	{
		// Only the reference is dropped and the flags cleared; stopping the sensors is done by
		// stopTracker, which calls stop on the manager.
		if(locomotionManager!=null) {
			
			locomotionManager = null;

			ready = false;
			valid = false;
			
		}
	}
	
	public void startTracker() 
	{
		if(valid == false || ready == false)
			return;

		// Cleared before start, which starts location tracking and then motion tracking.
		paused = false;

		if(locomotionManager!=null) {
			locomotionManager.start();
		}
		else {
			Log.i("TAG","WARNING: location/motion manager not initd.");
		}		
		
	}
	
	public void stopTracker()
	{
		// Set even when the tracker was never initialized; the stop call is skipped only when
		// there is no manager.
		paused = true;
		if(locomotionManager!=null)
			locomotionManager.stop();
	}
	
	public void track()
	{
		if(valid == false || ready == false) {
			return;
		}

		if(paused == true) {
			return;
		}

		// The matrix is taken only once the manager reports motion started; otherwise the shared
		// static field keeps its previous value.
		if(locomotionManager.isMotionStarted()){
			
			ARMediaLocomotionUtilities.rotation_matrix = locomotionManager.instance_motion.getRotationMatrix();

		}
	}
	
	
	public boolean isTracking() {
		
		if(valid == false || ready == false || paused == true) {
			return false;
		}
		else {
			// Reports the location side only; motion state is not consulted.
			if(locomotionManager != null)
				return locomotionManager.isLocationStarted();
		}
		
		return false;
	}
	
	
	public void getPose(double []pose_matrix)
	{
		if(valid == false|| ready == false) {
			return;
		}
        
		// The caller's array needs at least 16 slots; when the tracker is invalid or not ready,
		// the array is left untouched.
		for(int i=0; i<16; i++)
			pose_matrix[i] = ARMediaLocomotionUtilities.rotation_matrix[i];
	}
	
	public void getLocation(double[] location_vector)
	{
		
		// On any failed check the array is left as it was; otherwise slots 0, 1 and 2 get
		// latitude, longitude and altitude.
		if(valid == false || ready == false ||locomotionManager == null||locomotionManager.instance_location==null) {
			return;
		}

		location_vector[0] = locomotionManager.instance_location.getCurrent_lat();
		location_vector[1] = locomotionManager.instance_location.getCurrent_lng();
		location_vector[2] = locomotionManager.instance_location.getCurrent_alt();
		
	}
	
	public void locationCoordinatesUpdated() {
		
	}
	
	public void getProjectionMatrix(double []projection_matrix)
	{
		// Only the key check gates this call; ready and paused are not checked.
		if(valid == false) {
			return;
		}
		
		nativeGetProjectionMatrix(projection_matrix);
	}
	
	public void setInitLocationLoopListener(IARMediaLocationTrackerLoopListener listener) {
		// Needs a manager whose location part exists, which happens once startTracker has started
		// location tracking; the manager then also requests an initial position.
		locomotionManager.setInitLocationLoopListener(listener);
	}
}
