/*
 * Callback reporting whether an ARMediaMotionUnityTracker finished initializing, passing it back.
 */
package com.cydarix.armedia.sdk.tracking;

public interface IARMediaMotionUnityTrackerListener
{
    void trackerInitializationCompleted(boolean success, ARMediaMotionUnityTracker tracker);
}
