/*
 * Specializes the visual tracker for object tracking. After the base class processes each frame,
 * it asks the native side whether the object was just found or lost and tells one listener. A
 * static accessor keeps a singleton separate from the base class's.
 */
package com.cydarix.armedia.sdk.tracking;

import android.app.Activity;

import org.opencv.core.Mat;

public class ARMediaObjectTracker extends ARMediaVisualTracker {
	
	// singleton
	private static ARMediaObjectTracker instance = null;
	
	// properties
	private IARMediaObjectTrackerListener listener_object;
	
	
	public ARMediaObjectTracker(Activity ctx) {
		super(ctx);
		// The mode is fixed at construction, before any frame reaches the base tracker.
		super.setTrackingMode(ARMediaTrackingMode.ObjectTracking);
		
		this.listener_object = null;
	}
	
	public void setInitObjectListener(IARMediaObjectTrackerListener listener) {
		// Keeps the first listener supplied; later ones are dropped.
		if (this.listener_object == null)
			this.listener_object = listener;
    }
	
	//
	// tracking implementation
	//
	@Override
    public void track(Mat frame) {
		
		// Frames that arrive before the base tracker is ready are skipped, and no listener is
		// called for them.
		if (super.getReadyness() == false)  // not ready
			return;
		
		super.track(frame);
		
		// notify found/lost object
		this.notifyObjectListeners();
	}

    //
    // listener management
    //
    
    protected void notifyObjectListeners() {
        if (this.listener_object == null)
			return;
        
    	// Found is checked first, so each frame triggers at most one callback, and none when
    	// neither query is true.
    	if (nativeIsObjectFound(super.getPoseTrackerIdx()) == true) // found Object
    		this.listener_object.trackerFoundObjectWithData(this);
    	else if (nativeIsObjectLost(super.getPoseTrackerIdx()) == true)  // lost Object
    		this.listener_object.trackerLostObjectWithData(this);
    }
    
    
    //
    // JNI methods overwriting
    //
    @Override
	public void getPose(double[] pose_matrix) {
		// Delegates unchanged to the base pose query.
		super.getPose(pose_matrix);
	}

    // hides the base class accessor so it yields the object tracker singleton
    protected static ARMediaObjectTracker getInstance(Activity activity) {
		if (ARMediaObjectTracker.instance == null) {
			ARMediaObjectTracker.instance = new ARMediaObjectTracker(activity);
		}
		return ARMediaObjectTracker.instance;
	}
}
