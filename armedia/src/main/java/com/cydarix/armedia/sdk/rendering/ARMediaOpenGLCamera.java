/*
 * Surface callbacks drive the camera's life. The constructor registers the view with its own
 * holder. surfaceCreated opens camera 0, sets its size and queues buffers before the preview
 * starts, and surfaceDestroyed undoes this. Frames come back through onPreviewFrame on the queued
 * buffers. Each frame goes to the listener and its buffer is then queued again, so the same few
 * arrays are reused for the whole preview.
 */
package com.cydarix.armedia.sdk.rendering;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.cydarix.armedia.sdk.tracking.ARMediaCamera;
import java.io.IOException;

/**
 * Camera view that feeds a camera screen: once its surface exists it opens the camera at the
 * largest supported preview size within the requested bound, in NV21, tells the listener the size
 * it got and hands it every preview frame. The camera is released when the surface goes away.
 */
public class ARMediaOpenGLCamera extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final String TAG = "ARMediaOpenGLCamera";
	private IARMediaOpenGLRendererCameraListener listener;
	/**
	 * Upper bounds on the preview size, passed to getBestPreviewSize when the surface appears.
	 */
	private int max_width;
	private int max_height;
	private Camera camera;

	public ARMediaOpenGLCamera(Context context, IARMediaOpenGLRendererCameraListener listener, int width, int height) {
		super(context);
		this.listener = listener;
		max_width = width;
		max_height = height;
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open(0);
		} catch (RuntimeException exception) {
			Log.e(TAG, "Cannot open camera. It may be in use by another process.");
			// With no camera the listener is never told a size, and camera stays null, which
			// surfaceDestroyed checks for.
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		Camera.Size pSize = ARMediaCamera.getBestPreviewSize(max_width, max_height, parameters);
		parameters.setPreviewSize(pSize.width, pSize.height);
		parameters.setPreviewFormat(ImageFormat.NV21);
		camera.setParameters(parameters);
		PixelFormat pixelinfo = new PixelFormat();
		PixelFormat.getPixelFormatInfo(ImageFormat.NV21, pixelinfo);
		// For NV21 the format info gives 12 bits per pixel, so a 320x240 preview needs
		// 320*240*12/8 = 115200 bytes per buffer.
		int bufSize = pSize.width * pSize.height * pixelinfo.bitsPerPixel / 8;
		// With setPreviewCallbackWithBuffer, a frame that arrives while no buffer is queued is
		// dropped. Several buffers are queued so frames keep coming while the listener is still
		// busy with one.
		for (int i = 0; i < 5; i++)
			camera.addCallbackBuffer(new byte[bufSize]);
		// The listener learns the size before any frame can arrive, because the preview starts
		// only after this.
		listener.onCameraViewStarted(pSize.width, pSize.height);
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.setPreviewCallbackWithBuffer(this);
		camera.startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			// Clearing the callback stops frames from reaching the listener once the camera is
			// released.
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// The same array is queued again as soon as the listener returns, so a later frame can
		// overwrite its contents.
		if (data != null)
			listener.onCameraFrame(data);
		// The buffer goes back into the camera's queue for a later frame.
		cam.addCallbackBuffer(data);
	}
}
