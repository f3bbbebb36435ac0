/*
 * Callback reporting whether an ARMediaLocationUnityTracker finished initializing, passing it
 * back.
 */
package com.cydarix.armedia.sdk.tracking;

public interface IARMediaLocationUnityTrackerListener
{
    void trackerInitializationCompleted(boolean success, ARMediaLocationUnityTracker tracker);
}
