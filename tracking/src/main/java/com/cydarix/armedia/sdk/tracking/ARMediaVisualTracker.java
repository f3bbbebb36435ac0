package com.cydarix.armedia.sdk.tracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.io.File;

import org.opencv.core.Mat;

/**
 * Wraps one native tracker, addressed by poseTrackerIdx, where -1 means none is allocated. The
 * valid, ready and paused flags decide which calls reach native code. Some getters and setters
 * skip these checks and pass the index as it is.
 */
public class ARMediaVisualTracker {
	public enum ARMediaTrackingMode {
		ObjectTracking,
		PlanarTracking,
		Undefined
	};
	
	static {
    	// Loaded once when the class is initialized, before any native method of this class can be
    	// called.
    	System.loadLibrary("opencv_java");
    	System.loadLibrary("ARMediaTracking");
    }	
	
	/**
	 * Milliseconds the worker thread sleeps between polls while the native tracker reports
	 * tracking.
	 */
	private static final long ARMEDIA_TRACKER_INIT_SLEEP_TIME = 15;
	
	/*****************************************************************
	 * Base methods and static attributes
	 *****************************************************************/
	private static ARMediaVisualTracker instance = null;
	private static String TAG = "ARMEDIA_VISUAL_TRACKER";
	
	/**
	 * Instance creator.
	 * @param ctx Application context.
	 * @return Instance for the ARMedia Visual Tracker.
	 */
	protected static ARMediaVisualTracker getInstance(Activity ctx) {
		// Creates one shared instance on first use. The public constructor can still create
		// others.
		if (instance == null)
			instance = new ARMediaVisualTracker(ctx);
		return instance;
	}
	
	/**
	 * Constructor for the class.
	 * @param ctx Application context.
	 */
	public ARMediaVisualTracker(Activity ctx) {
		// Starts as Undefined, which initTrackerBlocking refuses until a real mode is set.
		setTrackingMode(ARMediaTrackingMode.Undefined);		
		
		applicationID = ctx.getPackageName();
		// -1 marks that no native tracker is allocated; init and cleanup test for it.
		poseTrackerIdx = -1;		
		trackerInitThread = null;
		mustStopThread = false;
		threadFinished = false;
		context = ctx;
		listener_visual = null;
		
	}
	
	
	/**********************************
	 *  Async callback attributes
	 **********************************/
	private IARMediaVisualTrackerListener listener_visual;

	
	/**
	 * Register the observer for visual tracker events.
	 * @param listener ARMedia visual tracker listener.
	 */
	public void setInitVisualListener(IARMediaVisualTrackerListener listener) {
		// Only the first listener is kept; later calls are ignored. Whether a listener is set also
		// decides if initTracker runs asynchronously.
		if (listener_visual == null) {
			listener_visual = listener;
		}
	}
	
	
	/************************************
	 * Main tracker usage
	 ************************************/
	
	private String name = "";
	/**
	 * Name assigned to this entity.
	 * @return Name assigned to this entity.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Set the name of the entity. Use this to set the name
	 * to the keyframe. The informations about application id
	 * are automatically loaded from the context.
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	
	private String applicationID;
	
	
	private String applicationKey = "";
	/**
	 * Get the application key.
	 * @return Application key.
	 */
	public String getKey() {
		return applicationKey;
	}
	/**
	 * Set the application key: without a valid application key
	 * the tracker will fail to initialize.
	 * @param applicationKey
	 */
	public void setKey(String applicationKey) {
		this.applicationKey = applicationKey;
	}
	
	
	private String configurationFile = "";
	
	/**
	 * Get the current configuration file.
	 * @return File path for the current configuration file.
	 */
	public String getConfigurationFile() {
		return configurationFile;
	}
	/**
	 * Set the configuration file for using the 
	 * tracker in the AR Engine.
	 */
	public void setConfigurationFile(String configurationFile) {
		this.configurationFile = configurationFile;
	}
	
	private int poseTrackerIdx;
	/**
	 * Get the internal index for the pose tracker.
	 * @return Index for internal use.
	 */
	protected int getPoseTrackerIdx() {
		return poseTrackerIdx;
	}
	
	
	/**
	 * Nothing in this class assigns it after initialization, so the queued path and the worker
	 * thread are always used.
	 */
	private boolean useQuickInit = true;
	
	
	private boolean valid = false;
	/**
	 * Check if this tracker is valid: in order to be valid,
	 * the application key and the target key must have been
	 * verified and the tracking engine must have been 
	 * initialized correctly.
	 * @return True if all pre requirements to track exsits.
	 */
	protected boolean isValid() {
		return valid;
	}
	
	/**
	 * Starts paused; only startTracker clears it, after a successful initialization.
	 */
	private boolean paused = true;	
	/**
	 * Check if the tracker is paused or not.
	 * @return True if the tracker is paused, false otherwise.
	 */
	protected boolean isPaused() {
		return paused;
	}

	private boolean ready = false;
	/**
	 * Check if the tracker has loaded all the targets in its
	 * tracking engine configuration. If it is not ready
	 * native tracking calls will be ignored.
	 * @return True if ready, false otherwise.
	 */
	public boolean isReady() {
		return ready;
	}
	
	/**
	 * Check if the tracker is ready to catch frames to 
	 * start tracking process, this is a combination of
	 * ready and valid and not paused trackers.
	 * @return True if booleans are O-K.
	 */
	public boolean getReadyness() {
		if (!valid || !ready)
			return false;
		if (paused)
			return false;
		
		return true;
	}
	
	
	/**
	 * Set by the worker thread when its loop ends; cleanupTracker polls it.
	 */
	private boolean threadFinished;
	
	/**
	 * Notify of thread's completion from the paremeter pass to the 
	 * loop to be run in thread.
	 */
	private void notifyOfThreadComplete() {
		threadFinished = true;
	}
	
	/**
	 * Runnable class in charge to exectue the tracking loop inside
	 * a dedicated thread.
	 */
	private class ARMediaTrackerThread implements Runnable {
		/**
		 * The owning tracker, set through addListener before the thread starts; run relies on it
		 * in its finally block.
		 */
		private ARMediaVisualTracker listener;
		
		public void addListener(ARMediaVisualTracker t) {
			listener = t;
		}
		
		
		@Override
		public final void run() {
			// The finally block sets threadFinished even if the loop exits through an exception,
			// so cleanupTracker does not wait the full timeout.
			try {
				trackerInitThreadLoop();
			} finally {
				listener.notifyOfThreadComplete();
			}
		}
		
	}
	
	
	private ARMediaTrackerThread trackerInitThread;
	/**
	 * Volatile so that the worker loop sees a stop request written by the thread calling
	 * stopTracker.
	 */
	private volatile boolean mustStopThread;
	private Thread tracker_thread;
	
	private Activity context;
	
	
	/**
	 * Check the signature of the pointcloud file referenced by the
	 * configuration file: the tracker is valid only if the file exists
	 * and its signature is accepted by the license manager.
	 */
	private void checkPointCloudKey() {
		File tracker_configuration_file = null;
		File point_cloud_folder;
		File point_cloud_file;
		
		// The pointcloud is looked up next to the configuration file. For example,
		// "/data/t/config.xml" with a pointcloud named "cloud.pcd" gives "/data/t/cloud.pcd". If
		// the path has no parent directory, getParentFile returns null and the name resolves
		// against the working directory.
		tracker_configuration_file = new File(configurationFile);
		point_cloud_folder = tracker_configuration_file.getParentFile();
		// The pointcloud name comes from the native tracker, so this needs poseTrackerIdx to be
		// allocated already. initTrackerBlocking calls it only after initPoseTrackerAt succeeds.
		point_cloud_file = new File(point_cloud_folder, getPointcloudFileName());
		
		if (!point_cloud_file.exists()) {
			Log.i(TAG, "WARNING: could not find pointcloud file to check integrity for.");
			valid = false;
			return;
		}
		
		// valid is whatever the license manager returns for this file and tracker index.
		valid = ARMediaLicenseManager.getInstance(context).checkSignatureForFileAtPath(poseTrackerIdx, point_cloud_file.getAbsolutePath());				
	}
	
	
	/**
	 * Check the application key against the package name through the
	 * license manager; an alert is shown if the key is not valid.
	 */
	private void checkApplicationKey() {
		valid = ARMediaLicenseManager.getInstance(context).checkApplicationKey(applicationID, applicationKey);
		
		if (!valid) {
			// The alert is posted to the UI thread, because this method can run on the background
			// thread started by initTracker.
			context.runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("Please be sure to use the ARMedia Tracker SDK with the app for which you have a valid license for.")
						 	                   .setTitle("Application Key not valid.");
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			});
		}
	}
	
	/**
	 * Method to be executed on alternative thread when quick initialization
	 * is enabled.
	 */
	private void trackerInitThreadLoop() {		
		// Runs until stopTracker sets mustStopThread. While the native tracker is not tracking,
		// frames queued by track() are processed here. Once it tracks, track() handles frames on
		// its own thread and this loop only polls every ARMEDIA_TRACKER_INIT_SLEEP_TIME ms. An
		// interrupt is logged, and the loop keeps going until the flag is set.
		while (!mustStopThread) {
			if (!isTracking()) {
				if (valid && ready && !paused) {
					nativeTrackFromQueue(poseTrackerIdx);
				}
			} else {
				try {
					Thread.sleep(ARMEDIA_TRACKER_INIT_SLEEP_TIME);					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/* Tracking method using buffered frame */
	
	/**
	 * Add a Mat to the tracking queue.
	 * @param index Index opf the process to call.
	 * @param addr Frame to add to the tracking process.
	 */
	private native static void nativeAddFrameToQueue(int index, long addr);
	
	/**
	 * Track the frames in the queue.
	 * @param index Index of the process to execute.
	 */
	private static native void nativeTrackFromQueue(int index);
	
	/**
	 * Find if the frame is being tracked.
	 * @param index Index of the process to execute.
	 * @return True if any object is tracked, false otherwise.
	 */
	private static native boolean nativeIsTracking(int index);
	
	/**
	 * Get the quality of the initialization process.
	 * @param index Index of the process to execute.
	 * @return Value of the initalization quality.
	 */
	private static native float nativeGetInitQuality(int index);
	
	
	
	/********************************************************************
	 * Pose tracker
	 ********************************************************************/
	
	/* Initialization methods */
	
	/**
	 * Initialize the tracking process.
	 * @param configuration_file
	 * @param width
	 * @param height
	 * @param mode index that represent the current working mode.
	 * @return Index of the new tracker, -1 on error.
	 */
	private static native int initPoseTracker(String configuration_file, int width, int height, int mode);
	private native static boolean initPoseTrackerAt(int index);
	
	private native static void deallocPoseTrackerAt(int index);
	
	/* Tracking method */
	
	/**
	 * Track using a datamatrix or a bitmap.
	 * @param index Index of the process to execute.
	 * @param addr Address of the frame to record
	 */
	private native static void nativeTrack(int index, long addr);

	/**
     * Get the projection matrix.
     * @param index Index of the process to execute.
     * @param data The data as a 16-element, column major, openGL compatible matrix.
     */
    private native static void nativeGetProjectionMatrix(int index, double data[]);
    
    
	/**
	 * Set the near and far clipping planes.
	 * @param index Index of the process to execute.
	 * @param gNearPlane Near clipping.
	 * @param gFarPlane Far clipping.
	 */
    private native static void nativeSetCameraNearAndFar(int index, float gNearPlane, float gFarPlane);
    
	/**
	 * Set the folder that will be used to cache path data. This function needs to be called
     * before initPoseTracker in order to get any results.
	 * @param index Index of the process to execute.
     * @param cache_directory The directory to be used for cache.
	 */
    private native static void nativeSetCacheDirectory(int index, String cache_directory);

    /**
     * Get the folder that is used to cache path data.
     * @param index Index of the process to execute.
     * @return The folder used for cache
     */
    private native static String nativeGetCacheDirectory(int index);

    /**
     * Save the features of the keyframes that has been detected so far. Depending on the 
     * number of keyframes this can be a long process.
     * @param index Index of the process to execute.
     */
    private native static void nativeSaveCache(int index);

	/**
	 * Get the current pose matrix of the tracker.
	 * @param index Index of the process to execute.
	 * @param data Data of the matrix.
	 */
    private native static void nativeGetPoseObject(int index, double data[]);

	/**
	 * Get if the object is being found: check for each frame.
	 * @param index Index of the process to execute.
	 * @return True if the object is being found, false otherwise.
	 */
	protected native static boolean nativeIsObjectFound(int index);

	/**
	 * Get if the object is being lost.
	 * @param index Index of the process to execute.
	 * @return True if the object is being lost, false otherwise.
	 */
	protected native static boolean nativeIsObjectLost(int index);

    
    /* Planar specific call */
    
    private native static void nativeGetPosePlanar(int index, double data[], String detection_filename);
    
    private native static boolean nativeIsTrackingKeyframe(int index, String keyframe);
    
    private native static String[] nativeGetTrackedKeyframes(int index);

    /**
     * Check for a keyframe to be found.
     * @param index Index of the process to execute.
     * @return The name of the keyframe found or an empty string if no keyframe is found
     */
    protected static native String[] nativeTrackerFoundKeyframeWithName(int index);

    /**
     * Check for a keyframe to be lost.
     * @param index Index of the process to execute.
     * @return The name of the keyframe that were lost since last time you called this function
     */
    protected static native String[] nativeTrackerLostKeyframeWithName(int index);

    /**
     * Get the average number of features per keyframe. This value should only be used for
     * keyframe creation GUI. This will return 0 if you are tracking with anything other than
     * Planar or KLT.
     * @param index Index of the process to execute.
     * @return Number of features per keyframe or 0 no features are detected.
     */
    private native static int nativeGetNofImageFeatures(int index);
    
    /**
     * Get the number of 3D points that are detected. This value should only be used with Planar
     * and KLT and only for keyframe creation GUI.
     * It will return 0 if you are tracking with anything other than Planar or KLT.
     * @param index Index of the process to execute.
     */
    private native static int nativeGetNumberOf3DPoints(int index);
   
    /**
     * Get the number of keyframes in the loaded dataset. This is 1 if you only track with KLT.
     * This value should only be used with PF and only for keyframe creation GUI.
     * It will return 0 if you are tracking with anything other than PF.
     * @param index Index of the process to execute.
     * @return Number of keyframes || 0
     */
    private native static int nativeGetNumberOfKeyframes(int index);
    
    /**
     * Return the pointcloud file from the xml configuration file.
     * 
     * @param index Index of the process to execute.
     * @return The filename of the pointcloud
     */
    private native static String nativeGetPointcloudFileName(int index);  
    
    /**
     * Save tracker settings to a new file.
     * @param index Index of the process to execute.
     * @param keyframeXMLPath
     * @param includeKeyframes
     */
    private native static void nativeSaveConfigurationFile(int index, String keyframeXMLPath, boolean includeKeyframes);
    
    // PF
    private native static void nativeSetInitMaxFeatures(int index, int value);
    
    private native static void nativeSetFlannKnn(int index, int value);
    
    private native static void nativeSetFlannNofKeyframes(int index, int value);
    
    private native static void nativeSetPoseIter(int index, int value);
    
    // KLT
   
    private native static void nativeSetLKRes(int index, int value);
    
    private native static void nativeSetLKLevels(int index, int value);
   
    private native static void nativeSetLKIter(int index, int value);
   
    private native static void nativeSetFeatAddDist(int index, float value);
    
    private native static void nativeSetNofLongtimeFeatures(int index, int value);
    
    private native static void nativeSetMaxFeatures(int index, int value);
    
    // CROSS

    
    private native static void nativeSetVisualize(int index, int value);
    
    // GET SETTERS
    
    // PF
    private native static int nativeGetInitMaxFeatures(int index);
    
    private native static int nativeGetFlannKnn(int index);
    
    private native static int nativeGetFlannNofKeyframes(int index);
    
    private native static int nativeGetPoseIter(int index);
    
    // KLT
    
    private native static int nativeGetLKRes(int index);
    
    private native static int nativeGetLKLevels(int index);
   
    private native static int nativeGetLKIter(int index);
   
    private native static float nativeGetFeatAddDist(int index);
    
    private native static int nativeGetNofLongtimeFeatures(int index);
    
    private native static int nativeGetMaxFeatures(int index);
    
    // CROSS

    
    private native static int nativeGetVisualize(int index);
    
    /**
     * Setup a new tracker with specific arguments.
     * @param conf_file Configuration file path.
     * @param capture_width
     * @param capture_height
     */
    public void setupTrackerWithConfigurationFile(String conf_file, int capture_width, int capture_height) {
    	// Ignored once the tracker is ready. To change the file or size, call cleanupTracker
    	// first, which clears ready.
    	if (ready) {
    		return;
    	}
        
    	// Resetting the flags means initTracker and startTracker must run again before frames are
    	// tracked.
    	valid = false;
    	paused = true;
    	ready = false;    	
    	
    	configurationFile = conf_file;
    	width = capture_width;
    	height = capture_height;
    }
    
    private boolean initTrackerBlocking() {
        /* initialize application key and tracker key */        
        int tracking_mode_index = tracking_mode.ordinal();
        // An Undefined mode is refused before any key check or allocation. setTrackingMode must be
        // called first.
        if (tracking_mode_index == ARMediaTrackingMode.Undefined.ordinal()) {
        	Log.i(TAG, "ERROR: cannot initialize this kind of tracker.");
        	ready = false;
        	return false;
        }
        
    	// A tracker is already allocated: success is reported again without rechecking any keys.
    	if (poseTrackerIdx != -1) {
    		Log.i(TAG, "WARNING: visual tracker already initd.");
            if (listener_visual != null) {
            	listener_visual.trackerInitializationCompleted(true, this);
            }
    		return true;
    	}
    	
    	// The application key is checked before any native tracker is allocated, so a rejected key
    	// leaves nothing to free. This call overwrites valid.
    	checkApplicationKey();
    	if (!valid) {
    		Log.i(TAG, "Initializing visual tracker...ERROR (application key not valid).");
            if (listener_visual != null) {
            	listener_visual.trackerInitializationCompleted(false, this);
            }
    		return false;
    	}

    	// The mode is passed as its enum ordinal, and the switch below uses the same numbers
    	// (ObjectTracking = 0, PlanarTracking = 1). Reordering the enum constants changes which
    	// mode native code and the switch receive.
    	poseTrackerIdx = initPoseTracker(configurationFile, width, height, tracking_mode_index);
    	if (poseTrackerIdx != -1) {	    
	        // init tracker from internally created application context
	        boolean poseTrackerInited = initPoseTrackerAt(poseTrackerIdx);
	        if (!poseTrackerInited) {
	        	Log.i(TAG, "Initializing visual tracker...ERROR.");
	        	// Frees the native slot and resets the index to -1, so a later initTracker can
	        	// allocate again.
	        	cleanupTracker();
	        	if (listener_visual != null) {
	        		listener_visual.trackerInitializationCompleted(false, this);
	        	}
	            return false;
	        }
	        
	        /* check for valid target key and licensed contents */
	        switch (tracking_mode_index) {
			// Only object tracking checks a target signature; planar tracking is accepted as soon
			// as the native tracker initializes.
			case 0: /* object tracking mode */
				checkPointCloudKey();
				break;
			case 1: /* planar tracking mode */
		    	valid = true;
				break;
			default:
				valid = false;
				break;
			}
	        
	        if (!valid) {
	        	Log.i(TAG, "Initializing visaul tracker...ERROR (target key not valid).");
	        	cleanupTracker();
	        	if (listener_visual != null) {
	        		listener_visual.trackerInitializationCompleted(false, this);
	        	}
	        	return false;
	        }
	        
	    	// ready becomes true only after allocation, native init and both key checks have
	    	// passed.
	    	ready = true;
	        if (listener_visual != null) {
	        	listener_visual.trackerInitializationCompleted(true, this);
	        }
	        return true;
    	} else {
    		Log.i(TAG, "Cannot create new visaul tracker...ERROR.");
            if (listener_visual != null) {    		
            	listener_visual.trackerInitializationCompleted(false, this);
            }
    		return false;
    	}
    }
    
    /**
     * Initialize tracker: set up internal variables and prepare the tracker to
     * track frames, from this point on it is necessary to start the tracker
     * by calling startTracker.
     * @return False the tracker cannot be initialized.
     */
    public boolean initTracker() {
    	// With no listener, initialization runs on the caller's thread and its result is returned.
    	// With a listener, it runs on a new thread and this method returns true at once. The real
    	// outcome then arrives only through trackerInitializationCompleted.
    	if (listener_visual == null) {
    		return initTrackerBlocking();
    	}
    	
    	(new Thread(new Runnable() {
			
			@Override
			public void run() {
				initTrackerBlocking();
			}
		})).start();
    	
    	return true;
    }
     
    /**
     * Deinitialize the tracker: after a call to this function the tracker
     * will not be usable in any manner.
     */
    public void cleanupTracker() {
    	// stopTracker ends the worker thread first. Only if its join was interrupted, this waits
    	// for the thread to report completion, at most 50 polls of 50 ms (2.5 s). After that,
    	// deallocation goes ahead whether or not the thread has finished.
    	stopTracker();
    	if (useQuickInit && (trackerInitThread != null)) {		
			long waitingTime = 50;
			int counter = 50;
			
			while (!threadFinished && counter > 0) {
				try {
					Thread.sleep(waitingTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				counter--;
			}
    	}
    	
    	if (poseTrackerIdx != -1) {
    		deallocPoseTrackerAt(poseTrackerIdx);    	
    	}
    	
    	poseTrackerIdx = -1;
    	
    	ready = false;
    	valid = false;
    }

    /**
     * Start the tracker: can be start/stopped at any time.
     */
    public void startTracker() {
    	// Does nothing until initialization has fully succeeded.
    	if (!valid || !ready) {
    		return;
    	}
    	
    	paused = false;
    	// At most one worker thread exists. Both fields are cleared by stopTracker, and only then
    	// can a new thread be created.
    	if (useQuickInit && tracker_thread == null && trackerInitThread == null) {
    		mustStopThread = false;
        	
    		trackerInitThread = new ARMediaTrackerThread();
    		trackerInitThread.addListener(this);
    		
    		tracker_thread = new Thread(trackerInitThread);
    		tracker_thread.start();
    	}
    }

    /**
     * Stop the tracker: after outside pause and resume event.
     */
    public void stopTracker() {
    	// Set first so that track() stops feeding frames and the loop stops calling native
    	// tracking before the join.
    	paused = true;
    	if (useQuickInit && trackerInitThread != null) {
    		// The loop exits only after this flag is seen, so join returns once the current native
    		// call finishes. The thread fields are cleared only when join completes. If it is
    		// interrupted they stay set, and startTracker will not start a second thread.
    		mustStopThread = true;
    		
    		try {
				tracker_thread.join();
				
				tracker_thread.interrupt();
	    		trackerInitThread = null;
	    		tracker_thread = null;	    		
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Set a new frame for the tracker to handle.
     * @param frame Current frame to set to the tracker.
     */
    public void track(Mat frame) {
    	if (!valid || !ready) {
    		return;
    	}
    	
    	// must be after the check for 'ready' and 'valid' data
    	if (paused) {
    		return;
    	}
    		
    	if (useQuickInit) {
    		// When the native tracker already tracks, the frame is tracked on the caller's thread,
    		// wrapped in the will/did listener callbacks. Otherwise it is only queued for the
    		// worker thread, and no listener callback fires for that frame.
    		if (nativeIsTracking(poseTrackerIdx)) {
    			if (listener_visual != null) {
    				listener_visual.trackerWillTrackFrameWithData(this);
    			}
    			
            	nativeTrack(poseTrackerIdx, frame.getNativeObjAddr());
            	
            	if (listener_visual != null) {
            		listener_visual.trackerDidTrackFrameWithData(this);
            	}
    		} else {
    			nativeAddFrameToQueue(poseTrackerIdx, frame.getNativeObjAddr());
    		}
    	} else {
    		if (listener_visual != null) {
    			listener_visual.trackerWillTrackFrameWithData(this);
            }
    		
        	nativeTrack(poseTrackerIdx, frame.getNativeObjAddr());
        	
        	if (listener_visual != null) {
        		listener_visual.trackerDidTrackFrameWithData(this);
        	}
    	}    	    	
    }
    
    /**
     * Check is the tracking process is currently tracking.
     * @return True if tracking, false otherwise.
     */
    public boolean isTracking() {
    	// Returns false without calling native code unless initialization succeeded. ready is set
    	// only with an allocated index, so this path never passes -1.
    	if (!valid || !ready || paused) {
    		return false;
    	}

        return nativeIsTracking(poseTrackerIdx);
    }
    
	/**
	 * Quality value for the initialization of the tracking system.
	 * @return Quality value
	 */
	float getInitQuality() {
		// Not gated by any flag: the current index, -1 included, goes straight to native code.
		return nativeGetInitQuality(poseTrackerIdx);
	}

    /**
     * Set the near and far clipping planes.
     * @param near_plane Near clipping plane.
     * @param far_plane Far clipping plane.
     */
    public void setCameraNearAndFar(float near_plane, float far_plane) {
    	// Gated only on valid, not on ready.
    	if (valid) {
    		nativeSetCameraNearAndFar(poseTrackerIdx, near_plane, far_plane);
    	}
    }

    /**
     * Set the folder that will be used to cache path data. This function needs to be called
     * before initPoseTracker in order to get any results.
     * @param cache_directory The directory to be used for cache. Write access required.
     */
    void setCacheDirectory(String cache_directory) {
    	// Refused once ready. Otherwise forwarded with the current index, which is -1 until
    	// initTracker allocates a tracker.
    	if (ready) {
    		Log.i(TAG, "WARNING: tracker already configured. Cannot change cache directory.");
    		return;
    	}
    	
    	nativeSetCacheDirectory(poseTrackerIdx, cache_directory);
    }

    /**
     * Get the folder that is used to cache path data.
     * @return The folder used for cache
     */
    String getCacheDirectory() {
        return nativeGetCacheDirectory(poseTrackerIdx);
    }

    /**
     * Save the features of the keyframes that has been detected so far. Depending on the 
     * number of keyframes this can be a long process.
     */
    void saveCache() {
        nativeSaveCache(poseTrackerIdx);
    }

    /**
     * Get the current pose matrix of the tracker AFTER it has tracked something.
     * @param data The data as a 16-element, column major, openGL compatible matrix.
     */
    protected void getPose(double data[]) {
    	if (!valid || !ready) {
    		return;
    	}

        nativeGetPoseObject(poseTrackerIdx, data);
    }
    
    /**
     * Get the current pose matrix of the tracker AFTER it has tracked something.
     * @param data The data as a 16-element, column major, openGL compatible matrix.
     */
    protected void getPose(double data[], String detection_path) {   
    	if (!valid || !ready) {
    		return;
    	}
    	
        nativeGetPosePlanar(poseTrackerIdx, data, detection_path);
    }

    /**
     * Check if the tracker with the given name is tracked or not
     * @param keyframe of interest
     */
    protected boolean isTrackingKeyframe(String keyframe) {
    	if (!valid || !ready) {
    		return false;
    	}
    	
    	return nativeIsTrackingKeyframe(poseTrackerIdx, keyframe);
    }
    
    /**
     * Get the list of tracks that are being tracked.
     * @return list of keyframes the tracker is tracking.
     */
    protected String[] getTrackedKeyframes() {
    	if (!valid || !ready) {
    		// Returns null, not an empty array, when the tracker is not initialized.
    		return null;
    	}
    	
    	return nativeGetTrackedKeyframes(poseTrackerIdx);
    }
    
    protected String getKeyframeShortName(String keyframe) {
    	// Returns the part after the last "/", e.g. "sets/a/kf1.png" gives "kf1.png", and a name
    	// without "/" is returned whole. split drops trailing empty strings, so a string of only
    	// slashes gives an empty array, and the index -1 throws.
    	String[] segments = keyframe.split("/");
    	String element = segments[ segments.length - 1 ];
    	return element;
    }

	/**
     * Get the projection matrix.
     * @param data The data as a 16-element, column major, openGL compatible matrix.
     */
    public void getProjectionMatrix(double data[]) {
    	if (!valid) {
    		return;
    	}
    	
        nativeGetProjectionMatrix(poseTrackerIdx, data);
    }

    /**
     * Get the average number of features per keyframe. This value should only be used for
     * keyframe creation GUI. This will return 0 if you are tracking with anything other than
     * Planar or KLT.
     * @return Number of features per keyframe or 0 if one of the above mentioned conditions are met.
     */
    public int getAverageNumberOfDescriptors() {
    	return nativeGetNofImageFeatures(poseTrackerIdx);
    }
    
    /**
     * Get the number of 3D points that are detected. This value should only be used with Planar
     * and KLT and only for keyframe creation GUI.
     * It will return 0 if you are tracking with anything other than Planar or KLT.
     */
    public int getNumberOf3DPoints() {
    	return nativeGetNumberOf3DPoints(poseTrackerIdx);
    }
   
    /**
     * Get the number of keyframes in the loaded dataset. This is 1 if you only track with KLT.
     * This value should only be used with PF and only for keyframe creation GUI.
     * It will return 0 if you are tracking with anything other than PF.
     * @return Number of keyframes or 0
     */
    public int getNumberOfKeyframes() {
    	return nativeGetNumberOfKeyframes(poseTrackerIdx);
    }
    
    /**
     * Return the pointcloud file from the xml configuration file.
     * 
     * @return The filename of the pointcloud
     */
    public String getPointcloudFileName() {
    	return nativeGetPointcloudFileName(poseTrackerIdx);
    }
    
    /**
     * Save tracker settings to a new file.
     * @param configuration_file
     */
    public void saveConfigurationFile(String configuration_file) {
    	// true asks native code to include the keyframes in the saved file.
    	nativeSaveConfigurationFile(poseTrackerIdx, configuration_file, true);
    }
    
    // **** SETTERS
    
    // PF
    
	public void setMaxNumberOfFeaturesForInitialization(int max_init_features)  {
		// Like the other setters below, this forwards without checking valid or ready; before
		// initialization the index is -1.
		nativeSetInitMaxFeatures(poseTrackerIdx, max_init_features);
	}
    
	public void setMaxNumberOfFeaturesNeighboursForInitialization(int max_nof_features_neigh)  {
		nativeSetFlannKnn(poseTrackerIdx, max_nof_features_neigh);
	}
    
	public void setMaxNumberOfKeyframesForInitialization(int max_nof_keyframes)  {
		nativeSetFlannNofKeyframes(poseTrackerIdx, max_nof_keyframes);
	}
    
	public void setNumberOfPoseRefinementIterations(int num_refine_iterations)  {
		nativeSetPoseIter(poseTrackerIdx, num_refine_iterations);
	}
    
    // KLT
   
	public void setFeaturesSearchResolution(int features_search_resolution)  { 
		nativeSetLKRes(poseTrackerIdx, features_search_resolution);
	}
    
	public void setFeaturesSearchLevels(int features_search_levels)  { 
		nativeSetLKLevels(poseTrackerIdx, features_search_levels);
	}
   
	public void setFeaturesSearchIterations(int features_search_iterations)  { 
		nativeSetLKIter(poseTrackerIdx, features_search_iterations);
	}
   
	public void setMinDistanceToAddFeatures(float min_dist_add_features)  { 
		nativeSetFeatAddDist(poseTrackerIdx, min_dist_add_features);
	}
    
	public void setMinNumberOfLongtimeFeatures(int min_nof_longtime_features)  { 
		nativeSetNofLongtimeFeatures(poseTrackerIdx, min_nof_longtime_features);
	}
    
	public void setMaxNumberOfFeaturesToTrack(int max_nof_features)  { 
		nativeSetMaxFeatures(poseTrackerIdx, max_nof_features);
	}
    
    // CROSS

    
	public void setDebugMode(int debug_mode)  {
		nativeSetVisualize(poseTrackerIdx, debug_mode);
	}
    
    // **** GETTERS
    
    // PF
    
	public int getMaxNumberOfFeaturesForInitialization()  {
		// Like the other getters below, this forwards without checking valid or ready; before
		// initialization the index is -1.
		return nativeGetInitMaxFeatures(poseTrackerIdx);
	}
    
	public int getMaxNumberOfFeaturesNeighboursForInitialization()  {
		return nativeGetFlannKnn(poseTrackerIdx);
	}
    
	public int getMaxNumberOfKeyframesForInitialization()  {
		return nativeGetFlannNofKeyframes(poseTrackerIdx);
	}
    
	public int getNumberOfPoseRefinementIterations()  {
		return nativeGetPoseIter(poseTrackerIdx);
	}
    
    // KLT
   
	public int getFeaturesSearchResolution()  {
		return nativeGetLKRes(poseTrackerIdx);
	}
    
	public int getFeaturesSearchLevels()  {
		return nativeGetLKLevels(poseTrackerIdx);
	}
   
	public int getFeaturesSearchIterations()  {
		return nativeGetLKIter(poseTrackerIdx);
	}
   
	public float getMinDistanceToAddFeatures()  {
		return nativeGetFeatAddDist(poseTrackerIdx);
	}
    
	public int getMinNumberOfLongtimeFeatures()  {
		return nativeGetNofLongtimeFeatures(poseTrackerIdx);
	}
    
	public int getMaxNumberOfFeaturesToTrack()  {
		return nativeGetMaxFeatures(poseTrackerIdx);
	}
    
    // CROSS

    
	public int getDebugMode()  {
		return nativeGetVisualize(poseTrackerIdx);
	}
	
	
	
	/* Tracking information */
	private  int width;
	private  int height;
	private  ARMediaTrackingMode tracking_mode;
	
	/**
	 * Get the tracking mode for this tracking engine.
	 * @return Current tracking mode.
	 */
	public ARMediaTrackingMode getTrackingMode() {
		return tracking_mode;
	}
	
	/**
	 * Must be called before initTracker; the ordinal of this value is what native code receives.
	 */
	protected void setTrackingMode(ARMediaTrackingMode trackingMode) {
		tracking_mode = trackingMode;
	}
	
}
