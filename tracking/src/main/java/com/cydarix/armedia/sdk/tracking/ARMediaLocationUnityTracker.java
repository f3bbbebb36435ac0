/*
 * Follows the same key-gated lifecycle as ARMediaLocationTracker, but builds on
 * ARMediaLocomotionUnityManager and reports to an IARMediaLocationUnityTrackerListener.
 * startTracker and stopTracker call the manager's location-only start and stop methods.
 * cleanupTracker calls stopLocationOnly before dropping the manager. track still copies the motion
 * rotation matrix into the static ARMediaLocomotionUtilities.rotation_matrix when the manager
 * reports motion started, and getPose reads that shared field. valid marks a passed key check,
 * ready a created manager and paused a stopped tracker. Calls are expected in the order setup,
 * initTracker, startTracker, then track and the getters.
 */
package com.cydarix.armedia.sdk.tracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class ARMediaLocationUnityTracker
{
	// JNI function calls
	private static native void nativeGetProjectionMatrix(double[] projection_matrix);
	
	/**
	 * Both libraries load on first class initialization, which binds nativeGetProjectionMatrix
	 * before it is used.
	 */
	static
	{
		System.loadLibrary("opencv_java");
		System.loadLibrary("ARMediaTracking");
	}
	
	/**
	 * A singleton separate from ARMediaLocationTracker's; the first Activity passed is the one
	 * kept.
	 */
	private static ARMediaLocationUnityTracker instance = null;
	private IARMediaLocationUnityTrackerListener listener;
	
	private Activity	context;
	private static final long ARMEDIA_TRACKER_INIT_SLEEP_TIME = 15;
	
	//Locomotion Manager
	private ARMediaLocomotionUnityManager locomotionManager = null;
	private String applicationID,
	applicationKey = "";
	private int poseTrackerIdx;
	
	private volatile boolean mustStopThread;
	private boolean threadFinished;
	
	private String	configurationFile = "";
	
	/**
	 * ready being true implies locomotionManager is non-null, which track relies on when it uses
	 * the manager without a null check.
	 */
	private boolean		valid		= false;
	private boolean		paused		= true;
	private boolean		ready		= false;
	
	private int width, height;
	private boolean		useQuickInit = true;
	
	
	private static String	TAG			= "ARMEDIA_LOCATION_TRACKER";
	
	public static ARMediaLocationUnityTracker getInstance(Activity ctx)
	{
		if(instance == null) {
			instance = new ARMediaLocationUnityTracker(ctx);
		}
		return instance;
	}
	
	public ARMediaLocationUnityTracker(Activity ctx)
	{
		applicationID = ctx.getPackageName();
		poseTrackerIdx = -1;
		mustStopThread = false;
		threadFinished = false;
		context = ctx;
		listener = null;
	}
	
	public void setInitLocationListener(IARMediaLocationUnityTrackerListener listener) {
		// Only the first non-null listener is kept.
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
		// valid takes the license result directly. A failure also shows a dialog, posted to the UI
		// thread so this check can run on any thread.
		valid = ARMediaLicenseManager.getInstance(context).checkApplicationKey(applicationID, applicationKey);
		
		if(valid == false){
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
		// Settings are ignored while ready; cleanupTracker clears ready.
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
		
		// An existing manager counts as success without a new key check.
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
		
		locomotionManager = new ARMediaLocomotionUnityManager(context);
		
		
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
		
		// The listener receives the same result that is returned, with this tracker as the source.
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
	
	/**
	 * Stops location updates first. After this, start, track and pose calls do nothing. A new
	 * initTracker creates a fresh manager and checks the key again.
	 */
	public void cleanupTracker()
	{
		if(locomotionManager!=null) {
			locomotionManager.stopLocationOnly();
			locomotionManager = null;
			
			ready = false;
			valid = false;
			
		}
	}
	
	public void startTracker()
	{
		if(valid == false || ready == false)
			return;
		
		// Cleared before the manager is asked to start location updates.
		paused = false;
		
		if(locomotionManager!=null) {
			locomotionManager.startLocationOnly();
		}
		else {
			Log.i("TAG","WARNING: location/motion manager not initd.");
		}
		
	}
	
	public void stopTracker()
	{
		// Set even if the tracker was never initialized; the stop call is skipped only when there
		// is no manager.
		paused = true;
		if(locomotionManager!=null)
			locomotionManager.stopLocationOnly();
	}
	
	public void track()
	{
		if(valid == false || ready == false) {
			return;
		}
		
		if(paused == true) {
			return;
		}
		
		// The rotation matrix is taken only once the manager reports motion started; otherwise the
		// shared field keeps its previous value.
		if(locomotionManager.isMotionStarted()){
			
			ARMediaLocomotionUtilities.rotation_matrix = locomotionManager.instance_motion.getRotationMatrix();
			
		}
	}
	
	
	public boolean isTracking() {
		
		if(valid == false || ready == false || paused == true) {
			return false;
		}
		else {
			// Reports the manager's location state only.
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
		
		// Needs an array of at least 16 slots; it is left untouched when the tracker is invalid or
		// not ready.
		for(int i=0; i<16; i++)
			pose_matrix[i] = ARMediaLocomotionUtilities.rotation_matrix[i];
	}
	
	public void getLocation(double[] location_vector)
	{
		
		// Slots 0 to 2 get latitude, longitude and altitude; any failed check leaves the array
		// unchanged.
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
		// Gated by the key check only.
		if(valid == false) {
			return;
		}
		
		nativeGetProjectionMatrix(projection_matrix);
	}
	
	public void setInitLocationLoopListener(IARMediaLocationTrackerLoopListener listener) {
		// Needs initTracker to have created the manager first.
		locomotionManager.setInitLocationLoopListener(listener);
	}
}
