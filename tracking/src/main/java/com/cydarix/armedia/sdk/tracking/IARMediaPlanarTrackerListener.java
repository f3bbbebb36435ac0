/*
 * Callbacks naming the keyframe a planar tracker found or lost; attached through
 * initPlanarTrackerWithName.
 */
package com.cydarix.armedia.sdk.tracking;

public interface IARMediaPlanarTrackerListener
{
    void trackerFoundKeyframeWithName(String keyframeName, ARMediaVisualTracker tracker);
    void trackerLostKeyframeWithName(String keyframeName, ARMediaVisualTracker tracker);
}
