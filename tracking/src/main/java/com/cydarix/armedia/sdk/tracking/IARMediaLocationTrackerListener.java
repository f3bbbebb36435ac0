/*
 * Callback reporting whether an ARMediaLocationTracker finished initializing, passing it back.
 */
package com.cydarix.armedia.sdk.tracking;

public interface IARMediaLocationTrackerListener
{
    void trackerInitializationCompleted(boolean success, ARMediaLocationTracker tracker);
}
