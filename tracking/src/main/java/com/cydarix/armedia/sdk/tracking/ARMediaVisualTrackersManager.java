/*
 * Keeps named visual trackers in a map and forwards lifecycle calls, camera frames and pose
 * queries to them by name. A tracker is added under a name with a mode that picks an object or
 * planar tracker. The same name is then used to configure, initialize, start, stop, query and
 * remove it, while track hands each frame to every registered tracker. Most name-based calls log a
 * warning and return when the name is missing. initVisualTrackerWithName, getTrackerModeFromName
 * and the protected state helpers instead expect the name to exist.
 */
package com.cydarix.armedia.sdk.tracking;

import android.app.Activity;
import android.util.Log;

import com.cydarix.armedia.sdk.tracking.ARMediaVisualTracker.ARMediaTrackingMode;

import java.util.Collection;
import java.util.HashMap;

import org.opencv.core.Mat;

public class ARMediaVisualTrackersManager
{
    /**
     * Activity handed to every tracker this manager constructs.
     */
    private Activity context;
    /**
     * Trackers keyed by their unique name; track and isTracking walk its values.
     */
    private HashMap<String, ARMediaVisualTracker> visualTrackers;
    /**
     * Enable flag per name, set to true when a tracker is added and removed along with it, so it
     * holds the same keys as visualTrackers.
     */
    private HashMap<String, Boolean> visualTrackersEnables;
    
    /**
     * Loads the OpenCV Java bindings and the tracking native library once, when the class is first
     * initialized, so they are loaded before any instance is built.
     */
    static
    {
        System.loadLibrary("opencv_java");
        System.loadLibrary("ARMediaTracking");
    }
    
    private static ARMediaVisualTrackersManager instance = null;
    
    /**
     * Lazily creates a shared instance on the first call, and the Activity given on later calls is
     * ignored. Because the constructor is public, other instances with their own maps can still
     * exist.
     */
    protected static ARMediaVisualTrackersManager getInstance(Activity ctx)
    {
        if (ARMediaVisualTrackersManager.instance == null)
        {
            ARMediaVisualTrackersManager.instance = new ARMediaVisualTrackersManager(ctx);
        }
        return ARMediaVisualTrackersManager.instance;
    }
    
    public ARMediaVisualTrackersManager(Activity ctx)
    {
        this.visualTrackers = new HashMap<String, ARMediaVisualTracker>();
        this.visualTrackersEnables = new HashMap<String, Boolean>();
        this.context = ctx;
    }
    
    /**
     * Builds an object or planar tracker for the mode, names it and registers it as enabled. A
     * name already present is rejected, so the earlier tracker is kept. A mode matching neither
     * branch, including null, creates nothing and only logs.
     */
    public void addVisualTrackerWithNameAndMode(String trackerName, ARMediaTrackingMode mode)
    {
        if (this.visualTrackers == null)
        {
            Log.i("WARNING", "cannot add tracker yet.");
            return;
        }
        if (this.visualTrackers.containsKey(trackerName))
        {
            Log.i("WARNING", "cannot add tracker, duplicate name.");
            return;
        }
        
        ARMediaVisualTracker tracker = null;
        if (mode == ARMediaTrackingMode.ObjectTracking)
        {
            tracker = new ARMediaObjectTracker(this.context);
        }
        else if (mode == ARMediaTrackingMode.PlanarTracking)
        {
            tracker = new ARMediaPlanarTracker(this.context);
        }
        
        if (tracker != null)
        {
            tracker.setName(trackerName);
            
            this.visualTrackers.put(trackerName, tracker);
            this.visualTrackersEnables.put(trackerName, true);
        }
        else
        {
            Log.i("WARNING", "could not create new tracker.");
        }
    }
    /**
     * Stops and cleans up the tracker before removing its entries from both maps, which keeps the
     * two maps keyed alike.
     */
    public void removeVisualTrackerWithName(String trackerName)
    {
        ARMediaVisualTracker tracker_to_remove = this.visualTrackers.get(trackerName);
        
        if (tracker_to_remove == null)
        {
            Log.i("WARNING", "cannot remove tracker, not found.");
            return;
        }
        tracker_to_remove.stopTracker();
        tracker_to_remove.cleanupTracker();
        this.visualTrackers.remove(trackerName);
        this.visualTrackersEnables.remove(trackerName);
    }
    
    /**
     * Passes the configuration file and capture size straight to the named tracker.
     */
    public void setupVisualTrackerWithNameUsingConfigurationFile(String trackerName, String confFile, int captureWidth, int captureHeight)
    {
        ARMediaVisualTracker tracker = this.visualTrackers.get(trackerName);
        if (tracker == null)
        {
            Log.i("WARNING", "could not find tracker to setup.");
            return;
        }
        tracker.setupTrackerWithConfigurationFile(confFile, captureWidth, captureHeight);
    }
    
    /**
     * Initializes by the tracker's own mode without attaching listeners, so both no-listener
     * warnings are logged. The name must be registered, since the looked-up tracker is used
     * without a null check. A mode matching neither branch returns false.
     */
    public boolean initVisualTrackerWithName(String trackerName)
    {
        boolean tracking_init = false;
        ARMediaVisualTracker tracker = this.visualTrackers.get(trackerName);
        if (tracker.getTrackingMode() == ARMediaTrackingMode.ObjectTracking)
        {
            tracking_init = this.initObjectTrackerWithName(trackerName, null, null);
        }
        else if (tracker.getTrackingMode() == ARMediaTrackingMode.PlanarTracking)
        {
            tracking_init = this.initPlanarTrackerWithName(trackerName, null, null);
        }
        return tracking_init;
    }
    
    /**
     * Expects a registered name; for a missing one the lookup is null and the call throws
     * NullPointerException.
     */
    public ARMediaTrackingMode getTrackerModeFromName(String trackerName)
    {
        ARMediaVisualTracker tracker = this.visualTrackers.get(trackerName);
        return tracker.getTrackingMode();
    }
    
    /**
     * Attaches whichever listeners are non-null, then returns the tracker's own init result, or
     * false when the name is missing. A non-null trackerListener needs the named tracker to be an
     * ARMediaObjectTracker, or the cast throws ClassCastException.
     */
    public boolean initObjectTrackerWithName(String trackerName, IARMediaVisualTrackerListener visualListener, IARMediaObjectTrackerListener trackerListener)
    {
        ARMediaVisualTracker tracker = this.visualTrackers.get(trackerName);
        if (tracker == null)
        {
            Log.i("WARNING", "could not find tracker to init.");
            return false;
        }
        
        if (visualListener != null)
        {
            tracker.setInitVisualListener(visualListener);
        }
        else
        {
            Log.i("WARNING", "no visual listener specified.");
        }
        
        if (trackerListener != null)
        {
            ARMediaObjectTracker object_tracker = (ARMediaObjectTracker)tracker;
            object_tracker.setInitObjectListener(trackerListener);
        }
        else
        {
            Log.i("WARNING", "no tracker listener specified.");
        }
        
        return tracker.initTracker();
    }
    /**
     * Planar counterpart of initObjectTrackerWithName; a non-null trackerListener requires the
     * named tracker to be an ARMediaPlanarTracker.
     */
    public boolean initPlanarTrackerWithName(String trackerName, IARMediaVisualTrackerListener visualListener, IARMediaPlanarTrackerListener trackerListener)
    {
        ARMediaVisualTracker tracker = this.visualTrackers.get(trackerName);
        if (tracker == null)
        {
            Log.i("WARNING", "could not find tracker to init.");
            return false;
        }
        
        if (visualListener != null)
        {
            tracker.setInitVisualListener(visualListener);
        }
        else
        {
            Log.i("WARNING", "no visual listener specified.");
        }
        
        if (trackerListener != null)
        {
            ARMediaPlanarTracker planar_tracker = (ARMediaPlanarTracker)tracker;
            planar_tracker.setInitPlanarListener(trackerListener);
        }
        else
        {
            Log.i("WARNING", "no tracker listener specified.");
        }
        
        return tracker.initTracker();
    }
    
    /**
     * Stops and cleans up the tracker but, unlike removeVisualTrackerWithName, keeps it
     * registered. Its name stays taken and track still hands it frames.
     */
    public void cleanupVisualTrackerWithName(String trackerName)
    {
        ARMediaVisualTracker tracker = this.visualTrackers.get(trackerName);
        if (tracker == null)
        {
            Log.i("WARNING", "could not find tracker to cleanup.");
            return;
        }
        tracker.stopTracker();
        tracker.cleanupTracker();
    }
    
    public void startVisualTrackerWithName(String trackerName)
    {
        ARMediaVisualTracker tracker = this.visualTrackers.get(trackerName);
        if (tracker == null)
        {
            Log.i("WARNING", "could not find tracker to start.");
            return;
        }
        tracker.startTracker();
    }
    public void stopVisualTrackerWithName(String trackerName)
    {
        ARMediaVisualTracker tracker = this.visualTrackers.get(trackerName);
        if (tracker == null)
        {
            Log.i("WARNING", "could not find tracker to stop.");
            return;
        }
        tracker.stopTracker();
    }
    
    public void setApplicationKeyForVisualTrackerWithName(String appKey, String trackerName)
    {
        ARMediaVisualTracker tracker = this.visualTrackers.get(trackerName);
        if (tracker == null)
        {
            Log.i("WARNING", "could not find tracker to set the key for.");
            return;
        }
        tracker.setKey(appKey);
    }
    
    /**
     * Fills the caller's array through the tracker; the array is left untouched when the name is
     * missing.
     */
    public void getProjectionMatrixForVisualTrackerWithName(double[] projection, String trackerName)
    {
        ARMediaVisualTracker tracker = this.visualTrackers.get(trackerName);
        if (tracker == null)
        {
            Log.i("WARNING", "could not find tracker to stop.");
            return;
        }
        tracker.getProjectionMatrix(projection);
    }
    
    /**
     * Gives the same frame to every registered tracker, regardless of its enable flag, in HashMap
     * iteration order, which is unspecified.
     */
    public void track(Mat frame)
    {
        for (ARMediaVisualTracker tracker : this.visualTrackers.values())
        {
            tracker.track(frame);
        }
    }
    
    /**
     * Returns true as soon as any tracker reports tracking. With tracker A idle and tracker B
     * tracking it returns true once B is reached, and with no trackers it returns false.
     */
    public boolean isTracking()
    {
        for (ARMediaVisualTracker tracker : this.visualTrackers.values())
        {
            if (tracker.isTracking() == true)
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The named tracker must be an ARMediaObjectTracker. The cast runs before the null check, so a
     * planar tracker throws ClassCastException, while a missing name casts null and only logs.
     */
    public void getPoseForVisualTrackerWithName(double[] pose_matrix, String trackerName)
    {
        ARMediaObjectTracker object_tracker = (ARMediaObjectTracker)(this.visualTrackers.get(trackerName));
        if (object_tracker == null)
        {
            Log.i("WARNING", "could not find tracker to get the pose from.");
            return;
        }
        object_tracker.getPose(pose_matrix);
    }
    
    /**
     * Same pattern for planar trackers, reading the pose of the given keyframe into pose_matrix;
     * an object tracker under this name throws ClassCastException.
     */
    public void getPoseForKeyframeForVisualTrackerWithName(double[] pose_matrix, String keyframe, String trackerName)
    {
        ARMediaPlanarTracker planar_tracker = (ARMediaPlanarTracker)(this.visualTrackers.get(trackerName));
        if (planar_tracker == null)
        {
            Log.i("WARNING", "could not find tracker to get the pose from.");
            return;
        }
        planar_tracker.getPose(pose_matrix, keyframe);
    }
    
    public ARMediaVisualTracker getVisualTrackerWithName(String trackerName)
    {
        return this.visualTrackers.get(trackerName);
    }
    
    /**
     * Returns the map's live values view, so later adds and removes show through it.
     */
    public Collection<ARMediaVisualTracker> getVisualTrackers()
    {
        return this.visualTrackers.values();
    }
    
    /**
     * Live key-set view of the registered names, changing as trackers are added or removed.
     */
    public Collection<String> getVisualTrackersNames()
    {
        return this.visualTrackers.keySet();
    }
    
    
    /**
     * Dispatches to the subtype's notify method by mode. The name must be registered, and a mode
     * matching neither branch does nothing.
     */
    protected void notifyVisualListeners(String trackerName)
    {
        ARMediaVisualTracker tracker = this.visualTrackers.get(trackerName);
        if (tracker.getTrackingMode() == ARMediaTrackingMode.ObjectTracking)
        {
            ARMediaObjectTracker object_tracker = (ARMediaObjectTracker)tracker;
            object_tracker.notifyObjectListeners();
        }
        else if (tracker.getTrackingMode() == ARMediaTrackingMode.PlanarTracking)
        {
            ARMediaPlanarTracker planar_tracker = (ARMediaPlanarTracker)tracker;
            planar_tracker.notifyPlanarListeners();
        }
    }
    
    /**
     * This and the next two state queries delegate to the tracker and, like
     * getTrackerModeFromName, need a registered name.
     */
    protected boolean isValidWithName(String trackerName)
    {
        ARMediaVisualTracker tracker = this.visualTrackers.get(trackerName);
        return tracker.isValid();
    }
    
    protected boolean isPausedWithName(String trackerName)
    {
        ARMediaVisualTracker tracker = this.visualTrackers.get(trackerName);
        return tracker.isPaused();
    }
    
    protected boolean isReadyWithName(String trackerName)
    {
        ARMediaVisualTracker tracker = this.visualTrackers.get(trackerName);
        return tracker.isReady();
    }
}
