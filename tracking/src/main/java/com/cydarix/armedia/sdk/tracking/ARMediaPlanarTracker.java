/*
 * Specializes the visual tracker for planar tracking. After the base class processes each frame,
 * it reports keyframe names the native side marks as found and then lost to one listener. A static
 * accessor keeps a separate planar singleton.
 */
package com.cydarix.armedia.sdk.tracking;

import android.app.Activity;

import org.opencv.core.Mat;

public class ARMediaPlanarTracker extends ARMediaVisualTracker {
	
	// singleton
	private static ARMediaPlanarTracker instance = null;
	
	// properties
	private IARMediaPlanarTrackerListener listener_planar;
	
	
	public ARMediaPlanarTracker(Activity ctx) {
		super(ctx);
		// Selects planar mode before any frame is tracked.
		super.setTrackingMode(ARMediaTrackingMode.PlanarTracking);
		
		this.listener_planar = null;
	}
	
	public void setInitPlanarListener(IARMediaPlanarTrackerListener listener) {
		// Keeps the first listener; later calls are ignored while one is set.
		if (this.listener_planar == null)
			this.listener_planar = listener;
    }
	
	//
	// tracking implementation
	//
	@Override
    public void track(Mat frame) {
		
		// Frames that arrive before the base tracker is ready are dropped, and the listener is not
		// called for them.
		if (super.getReadyness() == false)  // not ready
			return;
		
		super.track(frame);
		
		// notify found/lost keyframes
		this.notifyPlanarListeners();
	}
	
    //
    // listener management
    //
    
    protected void notifyPlanarListeners() {
        if (this.listener_planar == null)
			return;
        
		// A null array or null or empty names are skipped, and each remaining name gets its own
		// callback. For example, {"a", "", null, "b"} yields calls for "a" and "b".
		String found_frame[] = nativeTrackerFoundKeyframeWithName(super.getPoseTrackerIdx());
    	if (found_frame != null) {
	    	for (int i = 0; i < found_frame.length; i++) {
				if ((found_frame[i] != null) && (found_frame[i].length() != 0))
					this.listener_planar.trackerFoundKeyframeWithName(found_frame[i], this);
			}
    	}
    	
    	// Lost names are reported only after all found names, and this check runs even when the
    	// found array was null.
    	String lost_frame[] = nativeTrackerLostKeyframeWithName(super.getPoseTrackerIdx());
    	if (lost_frame == null)
    		return;
    	for (int i = 0; i < lost_frame.length; i++) {
			if ((lost_frame[i] != null) && (lost_frame[i].length() != 0))
				this.listener_planar.trackerLostKeyframeWithName(lost_frame[i], this);
		}
    }
    
    
    //
    // JNI methods overwriting
    //
    public void getPoseForKeyframe(double[] pose_matrix, String keyframe) {
		// Routes to the base overload that selects the pose by keyframe name.
		super.getPose(pose_matrix, keyframe);
	}
    
	@Override
	public String[] getTrackedKeyframes() {
		return super.getTrackedKeyframes();
	}
	
	@Override
	public boolean isTrackingKeyframe(String keyframe) {
		return super.isTrackingKeyframe(keyframe);
	}
	
	@Override
	public String getKeyframeShortName(String keyframe) {
		return super.getKeyframeShortName(keyframe);
	}

	// hides the base class accessor so it yields the planar tracker singleton
	protected static ARMediaPlanarTracker getInstance(Activity activity) {
		// Lazily creates the planar singleton from the first Activity passed in.
		if (ARMediaPlanarTracker.instance == null) {
			ARMediaPlanarTracker.instance = new ARMediaPlanarTracker(activity);
		}
		return ARMediaPlanarTracker.instance;
	}
}
