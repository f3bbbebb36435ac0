/*
 * Declares pre- and post-rendering hooks plus a screenshot-ready notification.
 */
package com.cydarix.armedia.sdk.rendering;

public interface IARMediaRenderingListener {
	
	public void preRenderingCallback();
	
	public void postRenderingCallback();
	
	public void screenshotReady();
}
