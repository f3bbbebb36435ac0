/*
 * Drives GL frames for a listener: surface creation and size changes are forwarded to it, the
 * first frame after either runs its initAREnvironment once, every frame then runs updateTracker,
 * and a screenshot request set by takeScreenshot() is served at the end of the next frame.
 */
package com.cydarix.armedia.sdk.rendering;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ARMediaOpenGLRenderer implements GLSurfaceView.Renderer {
	private boolean environment_inited;
	private int width;
	private int height;
	/**
	 * Volatile, so a request made outside the GL thread is seen by onDrawFrame.
	 */
	private volatile boolean takeScreenshot;
	private IARMediaOpenGLRendererListener view_ctrl;
	public ARMediaOpenGLRenderer(IARMediaOpenGLRendererListener viewCtrl) {
		view_ctrl = viewCtrl;
		environment_inited = false;
		takeScreenshot = false;
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		environment_inited = false;
		view_ctrl.surfaceCreated();
		takeScreenshot = false;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		width = w;
		height = h;
		view_ctrl.surfaceChanged(w, h);
		// Cleared so the next frame reruns initAREnvironment for the new size.
		environment_inited = false;
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		// init the AR environment on the first frame after the surface is created or changed
		if (!environment_inited) {
			view_ctrl.initAREnvironment();
			environment_inited = true;
		}
		// call tracker update
		view_ctrl.updateTracker();
		
		
		// take screenshot
		if (environment_inited && takeScreenshot) {
			// Uses the size from the last onSurfaceChanged; clearing the flag gives one screenshot
			// per request.
			view_ctrl.takeScreenshot(gl, width, height);
			takeScreenshot = false;
		}
		
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public void takeScreenshot() {
		takeScreenshot = true;
	}
}
