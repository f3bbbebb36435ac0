/*
 * Declares two callbacks: a location update notice and the tracking-initialization status.
 */
package com.cydarix.armedia.sdk.rendering;

public interface IARMediaLocationListener {
	public void locationUpdated();

	public void trackingInitializedWithStatus(boolean initialized);
}
