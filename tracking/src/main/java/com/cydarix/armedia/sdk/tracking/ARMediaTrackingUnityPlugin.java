/*
 * Lets Unity scripts drive the visual, object, planar, motion and location trackers and hear back
 * from them. Unity calls the static wrappers, which reach each tracker through its
 * getInstance(app_context) accessor; trackers report back through the listener methods of this
 * activity, which forward events to the Unity object "ARMediaSDK" with UnitySendMessage, mostly as
 * JSON strings holding a sender and a message. Native setters copy the paused, ready and valid
 * flags, plus the pose tracker index of visual trackers, into the native library: by name for
 * visual trackers, and through unnamed setters for motion and location. Every static wrapper reads
 * app_context, so onCreate must run first.
 */
package com.cydarix.armedia.sdk.tracking;

import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Primary Unity interface
 */

public final class ARMediaTrackingUnityPlugin 
		   extends ARMediaTrackerUnityWrapper 
		   implements IARMediaVisualTrackerListener,
		   			  IARMediaObjectTrackerListener,
		   			  IARMediaPlanarTrackerListener,
		   			  IARMediaLocationUnityTrackerListener,
		   			  IARMediaMotionUnityTrackerListener {
	/**
	 * Set in onCreate, then passed as the context for every getInstance call and as the listener
	 * object for every init; it stays null until the activity is created.
	 */
	public static ARMediaTrackingUnityPlugin app_context = null;

	static {
		System.loadLibrary("ARMediaTracking");
	}

	/**
	 * Takes the tracker name, like the named setters below, so the native side receives state per
	 * visual tracker; the index comes from getPoseTrackerIdx after a successful init.
	 */
	protected static native void nativeSetPoseTrackerIdx(int pose_tracker_idx, String name);
	
	protected static native void nativeInit(String name);
	protected static native void nativeSetValid(boolean valid, String name);
	protected static native void nativeSetPaused(boolean paused, String name);
	protected static native void nativeSetReady(boolean ready, String name);
	
	/**
	 * These carry no name: the motion and location trackers both push their paused, ready and
	 * valid flags through the same three calls.
	 */
	protected static native void nativeSetValidForOther(boolean valid);
	protected static native void nativeSetPausedForOther(boolean paused);
	protected static native void nativeSetReadyForOther(boolean ready);
	
	protected static native void nativeInitObject(String name);
	
	protected static native void nativeInitPlanar(String name);
	
	/*
	 * Life-cycle
	 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Stored after the base class has finished its own creation; from here on the static
		// wrappers can resolve trackers.
		app_context = this;
	}
	
    /**
     * These lifecycle overrides only defer to the base class; no tracker is started, stopped or
     * paused here.
     */
    @Override
    public void onPause() {
        super.onPause();        
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();  
    }
    
    /*
     * Visual tracking
     */
    
    public static void setApplicationKeyForVisualTrackerWithName(String applicationKey, String trackerName) {
    	// Routed by name through the manager, unlike the object and planar keys, which go to
    	// objects reached without a name.
    	ARMediaVisualTrackersManager.getInstance(app_context).setApplicationKeyForVisualTrackerWithName(applicationKey, trackerName);
    }
    
    public static void configureVisualTrackerWithName(String trackerName, String configurationFile, int video_width, int video_height) {
    	// A jar:file: path points inside the packaged app, so the config folder is first copied to
    	// internal storage. Example: ".../base.apk!/assets/trackers/set1/config.xml" splits into
    	// segments ending "assets", "trackers", "set1", "config.xml"; the name becomes
    	// "config.xml" and the loop builds "trackers/set1", so files are extracted to
    	// files/tmp_trackers/<trackerName>/trackers/set1 and the tracker is set up from
    	// .../trackers/set1/config.xml.
    	if (configurationFile.startsWith("jar:file:")) {
    		String configurationFile_name = "";
    		String[] parts = configurationFile.split("/");
    		String folder_to_extract = "";
    		
    		// If the last segment is not an .xml file, both the file name and the folder stay
    		// empty, and the whole asset root is extracted instead.
    		if (parts[parts.length - 1].endsWith(".xml")) {
    			configurationFile_name = parts[parts.length - 1];
    			
	    		// Walks backwards from the segment before the file name, prepending each one, and
	    		// stops at the first segment equal to "assets" ignoring case, which leaves a
	    		// folder path relative to the asset root.
	    		for (int idx = parts.length - 2; idx >= 0 && !parts[idx].equalsIgnoreCase("assets"); --idx) {
	    			if (folder_to_extract.isEmpty()) {
	    				folder_to_extract = parts[idx];
	    			}
	    			else {
	    				folder_to_extract = parts[idx] + "/" + folder_to_extract;
	    			}
	    		}
    		}
    		
    		// Each visual tracker extracts under its own name, so trackers with different names
    		// use different folders.
    		String extraction_folder = app_context.getFilesDir().getAbsolutePath() + "/tmp_trackers/" + trackerName;
    		if (!new File(extraction_folder).exists()) {
    			new File(extraction_folder).mkdirs();
    		}
    		
    		// The target directory mirrors the relative asset folder, which lets the setup path
    		// below be rebuilt from the extraction folder, the relative folder and the file name.
    		ARMediaTrackerUtilities.extractAssetsFolder(extraction_folder + "/" + folder_to_extract, folder_to_extract, app_context.getAssets());
    		ARMediaVisualTrackersManager.getInstance(app_context).setupVisualTrackerWithNameUsingConfigurationFile(trackerName, extraction_folder + "/" + folder_to_extract + "/" + configurationFile_name, video_width, video_height);
    	}
    	else {
    		// Any other string is passed through unchanged as the configuration file path.
    		ARMediaVisualTrackersManager.getInstance(app_context).setupVisualTrackerWithNameUsingConfigurationFile(trackerName, configurationFile, video_width, video_height);
    	}
    }
    
    public static void initVisualTrackerWithNameAndType(String trackerName, boolean isObjectTracker) {       	
    	// The name is registered natively before the manager creates the tracker, and app_context
    	// is passed for both extra arguments.
    	nativeInit(trackerName);
    	
    	if (isObjectTracker) {
    		ARMediaVisualTrackersManager.getInstance(app_context).initObjectTrackerWithName(trackerName, app_context, app_context);
    	}
    	else {
    		ARMediaVisualTrackersManager.getInstance(app_context).initPlanarTrackerWithName(trackerName, app_context, app_context);
    	}
    }
    
    public static void cleanupVisualTrackerWithName(String trackerName) {
    	// Cleanup sends nothing to the native side; only start and stop update the native paused
    	// flag.
    	ARMediaVisualTrackersManager.getInstance(app_context).cleanupVisualTrackerWithName(trackerName);
    }
    
    public static void startVisualTrackerWithName(String trackerName) {
    	ARMediaVisualTrackersManager manager = ARMediaVisualTrackersManager.getInstance(app_context);
    			
    	manager.startVisualTrackerWithName(trackerName);
    	// Reads the paused flag back from the manager after the call rather than assuming it, so
    	// the native copy matches the manager even if starting had no effect.
    	nativeSetPaused(manager.isPausedWithName(trackerName), trackerName);
    }
    
    public static void stopVisualTrackerWithName(String trackerName) {
    	ARMediaVisualTrackersManager manager = ARMediaVisualTrackersManager.getInstance(app_context);
    	
    	manager.stopVisualTrackerWithName(trackerName);
    	// Same read-back after stopping.
    	nativeSetPaused(manager.isPausedWithName(trackerName), trackerName);
    }
    
    public static void addVisualTrackerWithNameAndType(String trackerName, boolean isObjectTracker) {
    	// true selects ObjectTracking and false selects PlanarTracking, the same convention as
    	// initVisualTrackerWithNameAndType.
    	ARMediaVisualTrackersManager.getInstance(app_context).addVisualTrackerWithNameAndMode(trackerName, 
    																					      isObjectTracker ? ARMediaVisualTracker.ARMediaTrackingMode.ObjectTracking : ARMediaVisualTracker.ARMediaTrackingMode.PlanarTracking);
    }
    
    public static void removeVisualTrackerWithName(String trackerName) {
    	ARMediaVisualTrackersManager.getInstance(app_context).removeVisualTrackerWithName(trackerName);
    }
    
    public static void notifyVisualListeners(String trackerName) {
    	ARMediaVisualTrackersManager.getInstance(app_context).notifyVisualListeners(trackerName); 
    }
    
    /*
     * Object tracking
     */
    
    public static void setApplicationKeyForObjectTracker(String applicationKey) {
    	// Object tracker wrappers take no tracker name; they all go through
    	// ARMediaObjectTracker.getInstance.
    	ARMediaObjectTracker.getInstance(app_context).setKey(applicationKey);
    }
    
    /**
     * Same jar:file: handling as configureVisualTrackerWithName, but every extraction goes to one
     * shared tmp_point_cloud folder instead of a folder per name.
     */
    public static void configureARMediaObjectTracker(String configurationFile, int video_width, int video_height) {
    	if (configurationFile.startsWith("jar:file:")) {
    		String configurationFile_name = "";
    		String[] parts = configurationFile.split("/");
    		String folder_to_extract = "";
    		
    		if (parts[parts.length - 1].endsWith(".xml")) {
    			configurationFile_name = parts[parts.length - 1];
    			
	    		for (int idx = parts.length - 2; idx >= 0 && !parts[idx].equalsIgnoreCase("assets"); --idx) {
	    			if (folder_to_extract.isEmpty()) {
	    				folder_to_extract = parts[idx];
	    			}
	    			else {
	    				folder_to_extract = parts[idx] + "/" + folder_to_extract;
	    			}
	    		}
    		}
    		
    		String extraction_folder = app_context.getFilesDir().getAbsolutePath() + "/tmp_point_cloud";
    		if (!new File(extraction_folder).exists()) {
    			new File(extraction_folder).mkdirs();
    		}
    		
    		ARMediaTrackerUtilities.extractAssetsFolder(extraction_folder + "/" + folder_to_extract, folder_to_extract, app_context.getAssets());
    		
    		ARMediaObjectTracker.getInstance(app_context).setupTrackerWithConfigurationFile(extraction_folder + "/" + folder_to_extract + "/" + configurationFile_name, video_width, video_height);
    	}
    	else {
    		ARMediaObjectTracker.getInstance(app_context).setupTrackerWithConfigurationFile(configurationFile, video_width, video_height);
    	}
    }
    
    public static void initARMediaObjectTracker() {    	
    	ARMediaObjectTracker tracker = ARMediaObjectTracker.getInstance(app_context);
    	
    	// Both listeners are set before initTracker so that a completion callback from it reaches
    	// this activity; the tracker's own name is then sent to the native side.
    	tracker.setInitObjectListener(app_context);
    	tracker.setInitVisualListener(app_context);
    	tracker.initTracker();
    	
    	nativeInitObject(tracker.getName());
    }
    
    public static void cleanupARMediaObjectTracker() {
    	ARMediaObjectTracker.getInstance(app_context).cleanupTracker();
    }
    
    public static void startARMediaObjectTracker() {
    	ARMediaObjectTracker tracker = ARMediaObjectTracker.getInstance(app_context);
    	
    	tracker.startTracker();
    	// The tracker supplies its own name as the native key, since these wrappers receive none.
    	nativeSetPaused(tracker.isPaused(), tracker.getName());
    }

    public static void stopARMediaObjectTracker() {
    	ARMediaObjectTracker tracker = ARMediaObjectTracker.getInstance(app_context);
    	
    	tracker.stopTracker();
    	nativeSetPaused(tracker.isPaused(), tracker.getName());
    }

    public static void notifyObjectListeners(String trackerName) {
    	ARMediaObjectTracker.getInstance(app_context).notifyObjectListeners();
    }
    
    /*
     * Planar tracking
     */
    
    public static void setNameForPlanarTracker(String name) {
    	// This name is what initARMediaPlanarTracker and the start and stop wrappers later send to
    	// the native side, so it should be set before init.
    	ARMediaPlanarTracker.getInstance(app_context).setName(name);
    }
    
    public static String getNameForPlanarTracker() {
    	return ARMediaPlanarTracker.getInstance(app_context).getName();
    }
    
    public static void setApplicationKeyForPlanarTracker(String applicationKey) {
    	ARMediaPlanarTracker.getInstance(app_context).setKey(applicationKey);
    }
    
    public static void configureARMediaPlanarTracker(String configurationFile, int video_width, int video_height) {
    	if (configurationFile.startsWith("jar:file:")) {
    		String configurationFile_name = "";
    		String[] parts = configurationFile.split("/");
    		String folder_to_extract = "";
    		
    		if (parts[parts.length - 1].endsWith(".xml")) {
    			configurationFile_name = parts[parts.length - 1];
    			
	    		for (int idx = parts.length - 2; idx >= 0 && !parts[idx].equalsIgnoreCase("assets"); --idx) {
	    			if (folder_to_extract.isEmpty()) {
	    				folder_to_extract = parts[idx];
	    			}
	    			else {
	    				folder_to_extract = parts[idx] + "/" + folder_to_extract;
	    			}
	    		}
    		}
    		
    		// Planar configurations extract into the shared tmp_keyframe folder; otherwise the
    		// path handling matches the object tracker's.
    		String extraction_folder = app_context.getFilesDir().getAbsolutePath() + "/tmp_keyframe";
    		if (!new File(extraction_folder).exists()) {
    			new File(extraction_folder).mkdirs();
    		}
    		
    		ARMediaTrackerUtilities.extractAssetsFolder(extraction_folder + "/" + folder_to_extract, folder_to_extract, app_context.getAssets());
    		
    		ARMediaPlanarTracker.getInstance(app_context).setupTrackerWithConfigurationFile(extraction_folder + "/" + folder_to_extract + "/" + configurationFile_name, video_width, video_height);
    	}
    	else {
    		ARMediaPlanarTracker.getInstance(app_context).setupTrackerWithConfigurationFile(configurationFile, video_width, video_height);
    	}
    }
    
    public static void initARMediaPlanarTracker() {    	
    	ARMediaPlanarTracker tracker = ARMediaPlanarTracker.getInstance(app_context);
    	
    	// Same order as the object tracker: listeners first, then initTracker, then native init
    	// under the tracker's name.
    	tracker.setInitPlanarListener(app_context);
    	tracker.setInitVisualListener(app_context);
    	tracker.initTracker();
    	
    	nativeInitPlanar(tracker.getName());
    }
    
    public static void cleanupARMediaPlanarTracker() {
    	ARMediaPlanarTracker.getInstance(app_context).cleanupTracker();
    }
    
    public static void startARMediaPlanarTracker() {
    	ARMediaPlanarTracker tracker = ARMediaPlanarTracker.getInstance(app_context);
    	
    	tracker.startTracker();
    	nativeSetPaused(tracker.isPaused(), tracker.getName());
    }

    public static void stopARMediaPlanarTracker() {
    	ARMediaPlanarTracker tracker = ARMediaPlanarTracker.getInstance(app_context);
    	
    	tracker.stopTracker();
    	nativeSetPaused(tracker.isPaused(), tracker.getName());
    }

    public static void notifyPlanarListeners(String trackerName) {
    	ARMediaPlanarTracker.getInstance(app_context).notifyPlanarListeners();
    }
    
    /*
     * Motion tracking
     */
    
    public static void setApplicationKeyForMotionTracker(String applicationKey) {
    	ARMediaMotionUnityTracker.getInstance(app_context).setKey(applicationKey);
    }
    
    public static void initARMediaMotionTracker() {    	
    	ARMediaMotionUnityTracker tracker = ARMediaMotionUnityTracker.getInstance(app_context);
    	
    	// Only the motion listener is set and no native init follows; motion state reaches the
    	// native side through the unnamed setters.
    	tracker.setInitMotionListener(app_context);
    	tracker.initTracker();
    }
    
    public static void cleanupARMediaMotionTracker() {
    	ARMediaMotionUnityTracker.getInstance(app_context).cleanupTracker();
    }
    
    public static void startARMediaMotionTracker() {
    	ARMediaMotionUnityTracker tracker = ARMediaMotionUnityTracker.getInstance(app_context);
    	
    	tracker.startTracker();
    	// Unnamed setter, shared with the location wrappers.
    	nativeSetPausedForOther(tracker.isPaused());
    }

    public static void stopARMediaMotionTracker() {
    	ARMediaMotionUnityTracker tracker = ARMediaMotionUnityTracker.getInstance(app_context);
    	
    	tracker.stopTracker();
    	nativeSetPausedForOther(tracker.isPaused());
    }
    
    /*
     * Location tracking
     */
    
    public static void setApplicationKeyForLocationTracker(String applicationKey) {
    	ARMediaLocationUnityTracker.getInstance(app_context).setKey(applicationKey);
    }
    
    public static void initARMediaLocationTracker() {    	
    	ARMediaLocationUnityTracker tracker = ARMediaLocationUnityTracker.getInstance(app_context);
    	
    	// As with motion, one listener and no native init call.
    	tracker.setInitLocationListener(app_context);
    	tracker.initTracker();
    }
    
    public static void cleanupARMediaLocationTracker() {
    	ARMediaLocationUnityTracker.getInstance(app_context).cleanupTracker();
    }
    
    public static void startARMediaLocationTracker() {
    	ARMediaLocationUnityTracker tracker = ARMediaLocationUnityTracker.getInstance(app_context);
    	
    	tracker.startTracker();
    	nativeSetPausedForOther(tracker.isPaused());
    }

    public static void stopARMediaLocationTracker() {
    	ARMediaLocationUnityTracker tracker = ARMediaLocationUnityTracker.getInstance(app_context);
    	
    	tracker.stopTracker();
    	nativeSetPausedForOther(tracker.isPaused());
    }

    /*
     * IARMediaVisualTrackerListener
     */
    
	@Override
	public void trackerInitializationCompleted(boolean status, ARMediaVisualTracker tracker) {
		if (tracker == null) {
			Log.i("ERROR", "not a visual tracker");
		}
		
		String tracker_name = tracker.getName();			
		if (tracker_name == null) {
			Log.i("WARNING", "no name specified for tracker");
		}
		
		// The payload looks like {"sender":"t1","message":"OK"}, with "null" as the sender when
		// the tracker has no name and "ERROR" as the message on failure.
		JSONObject json_message = new JSONObject();
		
		try {
			json_message.put("sender", tracker_name != null ? tracker_name : "null");
			json_message.put("message", status ? "OK" : "ERROR");
		} catch (JSONException e) {
			// A JSONException is only printed; the message below is still sent with whatever
			// fields were already put.
			e.printStackTrace();
		}
		
		// The mode decides the cast; the pose index and the ready and valid flags reach the native
		// side only on success, while a failure sends just the Unity message.
		if (tracker.getTrackingMode() == ARMediaVisualTracker.ARMediaTrackingMode.ObjectTracking) {
			ARMediaObjectTracker instance_object = (ARMediaObjectTracker)tracker;
			
			if (status) {
				nativeSetPoseTrackerIdx(instance_object.getPoseTrackerIdx(), instance_object.getName());
	    		nativeSetReady(instance_object.isReady(), instance_object.getName());
	    		nativeSetValid(instance_object.isValid(), instance_object.getName());
			}
		}
		else if (tracker.getTrackingMode() == ARMediaVisualTracker.ARMediaTrackingMode.PlanarTracking) {
			ARMediaPlanarTracker instance_planar = (ARMediaPlanarTracker)tracker;
			
			if (status) {
				nativeSetPoseTrackerIdx(instance_planar.getPoseTrackerIdx(), instance_planar.getName());
	    		nativeSetReady(instance_planar.isReady(), instance_planar.getName());
	    		nativeSetValid(instance_planar.isValid(), instance_planar.getName());
			}
		}
		
		// Sent for both outcomes.
		UnityPlayer.UnitySendMessage("ARMediaSDK", "OnInitTracker", json_message.toString());
	}

	@Override
	public void trackerWillTrackFrameWithData(ARMediaVisualTracker tracker) {
		// Frame messages carry an empty string, not JSON, and no tracker name.
		UnityPlayer.UnitySendMessage("ARMediaSDK", "OnTrackerWillTrackFrame", "");
	}

	@Override
	public void trackerDidTrackFrameWithData(ARMediaVisualTracker tracker) {
		UnityPlayer.UnitySendMessage("ARMediaSDK", "OnTrackerDidTrackFrame", "");
	}

	@Override
	public void trackerFoundObjectWithData(ARMediaVisualTracker tracker) {
		if (tracker == null) {
			Log.i("ERROR", "not a visual tracker");
		}
		
		String tracker_name = tracker.getName();			
		
		JSONObject json_message = new JSONObject();
		
		try {
			json_message.put("sender", tracker_name != null ? tracker_name : "null");
			// Found and lost events send the literal "null" as the message; only the sender tells
			// Unity which tracker changed.
			json_message.put("message", "null");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		UnityPlayer.UnitySendMessage("ARMediaSDK", "OnTrackerFoundObject", json_message.toString());
	}

	@Override
	public void trackerLostObjectWithData(ARMediaVisualTracker tracker) {
		if (tracker == null) {
			Log.i("ERROR", "not a visual tracker");
		}
		
		String tracker_name = tracker.getName();			
		
		JSONObject json_message = new JSONObject();
		
		try {
			json_message.put("sender", tracker_name != null ? tracker_name : "null");
			json_message.put("message", "null");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		UnityPlayer.UnitySendMessage("ARMediaSDK", "OnTrackerLostObject", json_message.toString());
	}

	@Override
	public void trackerFoundKeyframeWithName(String keyframe, ARMediaVisualTracker tracker) {
		if (tracker == null) {
			Log.i("ERROR", "not a visual tracker");
		}
		
		String tracker_name = tracker.getName();			
		
		JSONObject json_message = new JSONObject();
		
		try {
			json_message.put("sender", tracker_name != null ? tracker_name : "null");
			// Only the text after the last "/" is sent: "frames/set1/cover.jpg" becomes
			// "cover.jpg", and a string without "/" gives lastIndexOf -1 and is kept whole.
			json_message.put("message", keyframe.substring(keyframe.lastIndexOf("/") + 1, keyframe.length()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		UnityPlayer.UnitySendMessage("ARMediaSDK", "OnTrackerFoundKeyframeWithName", json_message.toString());
	}

	@Override
	public void trackerLostKeyframeWithName(String keyframe, ARMediaVisualTracker tracker) {
		if (tracker == null) {
			Log.i("ERROR", "not a visual tracker");
		}
		
		String tracker_name = tracker.getName();			
		
		JSONObject json_message = new JSONObject();
		
		try {
			json_message.put("sender", tracker_name != null ? tracker_name : "null");
			// Same trimming as for a found keyframe.
			json_message.put("message", keyframe.substring(keyframe.lastIndexOf("/") + 1, keyframe.length()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		UnityPlayer.UnitySendMessage("ARMediaSDK", "OnTrackerLostKeyframeWithName", json_message.toString());
	}
	
	/*
	 * IARMediaLocationUnityTrackerListener
	 */
	
	@Override
	public void trackerInitializationCompleted(boolean status, ARMediaLocationUnityTracker tracker) {
		// The sender is a fixed label, and state is read from getInstance(app_context) rather than
		// from the tracker argument.
		String tracker_name = "location_tracker";
		ARMediaLocationUnityTracker instance_location = ARMediaLocationUnityTracker.getInstance(app_context);
		
		JSONObject json_message = new JSONObject();
		
		try {
			json_message.put("sender", tracker_name != null ? tracker_name : "null");
			json_message.put("message", status ? "OK" : "ERROR");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (status) {
    		// Ready then valid go through the unnamed setters only on success, as for visual
    		// trackers.
    		nativeSetReadyForOther(instance_location.isReady());
    		nativeSetValidForOther(instance_location.isValid());
		}
		
		UnityPlayer.UnitySendMessage("ARMediaSDK", "OnInitTracker", json_message.toString());
	}

	/*
	 * IARMediaMotionUnityTrackerListener
	 */
	
	@Override
	public void trackerInitializationCompleted(boolean status, ARMediaMotionUnityTracker tracker) {
		// Mirrors the location handler with the fixed sender "motion_tracker" and the same unnamed
		// setters, so Unity tells the two apart only by sender.
		String tracker_name = "motion_tracker";
		ARMediaMotionUnityTracker instance_motion = ARMediaMotionUnityTracker.getInstance(app_context);
		
		JSONObject json_message = new JSONObject();
		
		try {
			json_message.put("sender", tracker_name != null ? tracker_name : "null");
			json_message.put("message", status ? "OK" : "ERROR");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (status) {
    		nativeSetReadyForOther(instance_motion.isReady());
    		nativeSetValidForOther(instance_motion.isValid());
		}
		
		// Same Unity method as the visual and location handlers.
		UnityPlayer.UnitySendMessage("ARMediaSDK", "OnInitTracker", json_message.toString());
	}
}
