/*
 * Callback reporting whether an ARMediaMotionTracker finished initializing, passing it back.
 */
package com.cydarix.armedia.sdk.tracking;

public interface IARMediaMotionTrackerListener
{
    void trackerInitializationCompleted(boolean success, ARMediaMotionTracker tracker);
}
