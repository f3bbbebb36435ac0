/*
 * Callback that receives an updated Location from a location tracker.
 */
package com.cydarix.armedia.sdk.tracking;

import android.location.Location;

public interface IARMediaLocationTrackerLoopListener
{
    void trackerDidUpdateLocation(Location loc);
}
