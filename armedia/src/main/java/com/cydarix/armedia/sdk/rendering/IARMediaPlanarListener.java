/*
 * Declares paired found and lost callbacks for planar tracking, each giving the keyframe name
 * together with the ARMediaVisualTracker.
 */
package com.cydarix.armedia.sdk.rendering;

import com.cydarix.armedia.sdk.tracking.ARMediaVisualTracker;

public interface IARMediaPlanarListener
{
    // Callback for planar tracker results
    public void trackerFoundKeyframeWithNameWithData(String keyframeName, ARMediaVisualTracker tracker);
    
    public void trackerLostKeyframeWithNameWithData(String keyframeName, ARMediaVisualTracker tracker);
}
