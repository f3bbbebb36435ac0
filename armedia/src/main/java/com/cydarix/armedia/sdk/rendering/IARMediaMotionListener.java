/*
 * Declares one callback reporting, as a boolean, whether tracking initialization succeeded.
 */
package com.cydarix.armedia.sdk.rendering;

public interface IARMediaMotionListener
{
    public void trackingInitializedWithStatus(boolean success);
}
