/*
 * Adds abstract hooks for the camera view's width and height and raw camera frame bytes.
 */
package com.cydarix.armedia.sdk.rendering;

abstract class IARMediaOpenGLRendererCameraListener extends IARMediaOpenGLRendererListener {

	protected abstract void onCameraViewStarted(int width, int height);
	
	protected abstract void onCameraFrame(byte[] camera_frame);
}
