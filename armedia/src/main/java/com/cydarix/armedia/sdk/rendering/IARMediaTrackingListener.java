/*
 * Declares callbacks before and after tracking, each given the ARMediaVisualTracker, plus an
 * initialization status report with that tracker.
 */
package com.cydarix.armedia.sdk.rendering;

import com.cydarix.armedia.sdk.tracking.ARMediaVisualTracker;

public interface IARMediaTrackingListener
{
    public void preTrackingCallbackWithData(ARMediaVisualTracker tracker);
    
    public void postTrackingCallbackWithData(ARMediaVisualTracker tracker);
    
    public void trackingInitializedWithStatus(boolean success, ARMediaVisualTracker tracker);
}
