/*
 * Abstract Activity, visible only within this package, whose subclasses must supply hooks for
 * screenshots, AR environment setup, GL surface creation and resizing, and tracker updates.
 */
package com.cydarix.armedia.sdk.rendering;

import android.app.Activity;

import javax.microedition.khronos.opengles.GL10;

abstract class IARMediaOpenGLRendererListener extends Activity {
	
	protected abstract void takeScreenshot(GL10 gl, int visible_area_width, int visible_area_height);
	
	protected abstract void initAREnvironment();
	
	protected abstract void surfaceCreated();
	
	protected abstract void surfaceChanged(int width, int height);
	
	protected abstract void updateTracker();
}
