/*
 * Runs the device's first camera for the tracker. Preview frames arrive as NV21 byte buffers, are
 * converted to RGBA with OpenCV, and a copy of each is passed to the native tracker through
 * ARMediaTrackerUnityWrapper. Calls are expected in the order getInstance, setHighQuality,
 * initCamera, startCamera, then stopCamera or closeCamera. initCamera sizes the buffers and Mats
 * that onPreviewFrame fills, and the static Camera handle is shared by every instance.
 */
package com.cydarix.armedia.sdk.tracking;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceView;

import java.io.IOException;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class ARMediaCamera extends SurfaceView implements Camera.PreviewCallback{
	
	enum ARMediaCameraResolutionType{
		LowRes,
		HiRes
	}

	private static final String TAG = "ARMediaCamera";
	private static Camera camera;
	private PackageManager packageManager;
	private static final int MAGIC_TEXTURE_ID = 10;
	ARMediaCameraResolutionType resolution;
	private static int CAMERA_HIRES_WIDTH = 640;
	private static int CAMERA_HIRES_HEIGHT = 480;
	private static int CAMERA_LORES_WIDTH = 320;
	private static int CAMERA_LORES_HEIGHT = 240;
	private int camera_width;
	private int camera_height;
	private SurfaceTexture mSurfaceTexture;
	private Mat mRgba;
	private Mat mYuvFrameData;
	
	private static ARMediaCamera instance = null;
	
	/**
	 * Creates the instance on the first call only; later calls ignore ctx and return that same
	 * object.
	 */
	protected static ARMediaCamera getInstance(Context ctx){
		if (instance == null)
			instance = new ARMediaCamera(ctx);
		return instance;
	}
	
	/**
	 * Must run before initCamera, because it sets the size bound that initCamera reads. It also
	 * reports that bound to the native side straight away.
	 */
	public void setHighQuality(boolean useHighQuality){
		if (useHighQuality){
			resolution = ARMediaCameraResolutionType.HiRes;
			camera_width = CAMERA_HIRES_WIDTH;
			camera_height = CAMERA_HIRES_HEIGHT;
		}
		else{
			resolution = ARMediaCameraResolutionType.LowRes;
			camera_width = CAMERA_LORES_WIDTH;
			camera_height = CAMERA_LORES_HEIGHT;
		}
		setCameraSize();
	}
	
	protected void setCameraSize(){
		// Sends the requested bound, not the preview size that initCamera later picks, so the two
		// can differ.
		ARMediaTrackerUnityWrapper.nativeSetCameraSize(camera_width, camera_height);
	}
	
	@SuppressWarnings("deprecation")
	public ARMediaCamera(Context context) {
		super(context);
		packageManager = context.getPackageManager();
		resolution = ARMediaCameraResolutionType.HiRes;
	}

	private static void openCamera() {
		try {
			camera = Camera.open(0);
		} catch (RuntimeException exception) {
			Log.e(TAG, "Cannot open camera. It may be in use by another process.");
		}
	}
	
	/**
	 * Returns the largest-area supported size that fits within width by height. Example: a 640x480
	 * bound with 1280x720, 640x480 and 352x288 supported skips 1280x720 and keeps 640x480, because
	 * 307200 is larger than 101376.
	 */
	public static Camera.Size getBestPreviewSize(int width, int height, Camera.Parameters parameters) {
        Camera.Size result = null;

        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width <= width && size.height <= height) {
                if (result == null) {
                    result = size;
                } else {
                    int resultArea = result.width * result.height;
                    int newArea = size.width * size.height;

                    if (newArea > resultArea)
                        result = size;
                }
            }
        }
        // When no size fits, the first listed size is used even though it exceeds the bound.
        if(result==null) return parameters.getSupportedPreviewSizes().get(0);

        return result;
    }

    //callback called for each frame got from the camera
    public void onPreviewFrame(byte[] data, Camera cam) {
    	// The frame is copied into mYuvFrameData, which initCamera sized for the chosen preview
    	// size.
    	if (data != null){
	    	mYuvFrameData.put(0, 0, data);
    		Imgproc.cvtColor(mYuvFrameData, mRgba, Imgproc.COLOR_YUV2RGBA_NV21, 4);
	    	// The tracker gets a fresh copy by native address rather than mRgba itself, which the
	    	// next frame overwrites.
	    	Mat trackedFrame = new Mat();
		    mRgba.copyTo(trackedFrame);
	    	ARMediaTrackerUnityWrapper.nativeSetFrameForTracking(trackedFrame.nativeObj);
	    	
	    	trackedFrame.release();
    	}

        // Gives the buffer back to the camera's queue; with setPreviewCallbackWithBuffer, frames
        // stop arriving once all five queued buffers are held.
        cam.addCallbackBuffer(data);
    }

    

    /**
     * Requires setHighQuality to have run first, because the constructor leaves camera_width and
     * camera_height at zero. Returns false when the camera could not be opened.
     */
    public boolean initCamera() {
    	openCamera();

  	   if (camera != null) {
  	        // Preview size and encoding formats
  	        Camera.Parameters parameters = camera.getParameters();
  	        // The chosen capWidth and capHeight, not the bound, size every buffer and Mat below.
  	        Camera.Size pSize = getBestPreviewSize(camera_width, camera_height, parameters);

  	        int capWidth = pSize.width;
  	        int capHeight = pSize.height;

  	        parameters.setPreviewSize(capWidth,capHeight);
  	        parameters.setPreviewFormat(ImageFormat.NV21);
  	        parameters.setRecordingHint(true);
  	        parameters.setAntibanding(Camera.Parameters.ANTIBANDING_60HZ);

  	 
  	     camera.setParameters(parameters);

  	    // Prepare callback buffers
  	    PixelFormat pixelinfo=new PixelFormat();
		int pixelformat=camera.getParameters().getPreviewFormat();
  	    PixelFormat.getPixelFormatInfo(pixelformat,pixelinfo);
  	    // NV21 has 12 bits per pixel, so 640x480 gives 640*480*12/8 = 460800 bytes, matching the
  	    // Mat allocated below.
  	    int bufSize=capWidth*capHeight*pixelinfo.bitsPerPixel/8;
  	    for (int i = 0; i < 5; i++)
  	    	camera.addCallbackBuffer(new byte[bufSize]);
  		// NV21 layout at the chosen preview size: a full-height luma plane followed by half-height
  		// interleaved chroma, so 480 rows become 480 + 240 = 720 rows of 640 bytes.
  		mYuvFrameData = new Mat(capHeight + capHeight /2, capWidth, CvType.CV_8UC1);
  		mRgba = new Mat();
  	   }
  	 return camera != null;
    }
    
     public Mat getFrame(){
          return mRgba;
     }
     

     public void startCamera() {
    	 
    	 Camera.Parameters parameters = camera.getParameters();
    	 if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS))
    	 	parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
    	 camera.setParameters(parameters);

    	 camera.setPreviewCallbackWithBuffer(this);
    	 try {
    		 // Preview goes to an offscreen texture rather than this view's surface. If attaching
    		 // it fails, the error is printed and startPreview still runs.
    		 mSurfaceTexture = new SurfaceTexture(MAGIC_TEXTURE_ID);
    		 camera.setPreviewTexture(mSurfaceTexture);
    	 } catch (IOException e) {
    		 e.printStackTrace();
    	 }

         camera.startPreview();
     }


    public void stopCamera() {
 	    camera.stopPreview();
    }

	public void closeCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			// Clearing the shared field lets a later initCamera open the camera again.
			camera = null;
		}
	}
	
	public SurfaceView getView(){
		return this;
	}

		
			
}
