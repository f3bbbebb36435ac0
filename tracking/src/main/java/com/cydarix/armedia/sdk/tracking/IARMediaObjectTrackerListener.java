/*
 * Callbacks for a visual tracker finding or losing its object; attached through
 * initObjectTrackerWithName.
 */
package com.cydarix.armedia.sdk.tracking;

public interface IARMediaObjectTrackerListener
{
    void trackerFoundObjectWithData(ARMediaVisualTracker tracker);
    void trackerLostObjectWithData(ARMediaVisualTracker tracker);
}
