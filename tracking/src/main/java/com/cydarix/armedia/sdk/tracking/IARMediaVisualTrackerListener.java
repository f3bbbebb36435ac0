/*
 * Callbacks for a visual tracker's initialization result and for before and after it tracks a
 * frame; attached through setInitVisualListener.
 */
package com.cydarix.armedia.sdk.tracking;

public interface IARMediaVisualTrackerListener
{
    void trackerInitializationCompleted(boolean success, ARMediaVisualTracker tracker);
    void trackerWillTrackFrameWithData(ARMediaVisualTracker tracker);
    void trackerDidTrackFrameWithData(ARMediaVisualTracker tracker);
}
