/*
 * Runs the device's first camera and keeps the latest preview frame as an RGBA Mat that callers
 * read with getFrame; it makes no native calls. setHighQuality only records a size bound, and
 * initCamera uses that bound to choose the preview size and allocate the buffers that
 * onPreviewFrame fills. Calls go getInstance, setHighQuality, initCamera, startCamera, then
 * stopCamera or closeCamera.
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

public class ARMediaCameraU extends SurfaceView implements Camera.PreviewCallback{
	
	enum ARMediaCameraResolutionType{
		LowRes,
		HiRes
	}

	private static final String TAG = "ARMediaCameraU";
	/**
	 * Static, so every instance shares one device handle; closing through any instance affects
	 * them all.
	 */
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
	
	private static ARMediaCameraU instance = null;
	
	protected static ARMediaCameraU getInstance(Context ctx){
		if (instance == null)
			instance = new ARMediaCameraU(ctx);
		return instance;
	}
	
	/**
	 * Only stores the bound, 640x480 or 320x240; it has effect only if called before initCamera.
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
	}

	
	@SuppressWarnings("deprecation")
	public ARMediaCameraU(Context context) {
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
	 * Keeps the largest-area supported size within the bound. For a 320x240 bound with 640x480,
	 * 320x240 and 176x144 listed, 320x240 wins because 76800 exceeds 25344.
	 */
	private Camera.Size getBestPreviewSize(int width, int height, Camera.Parameters parameters) {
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
        // Falls back to the first listed size, which can exceed the bound.
        if(result==null) return parameters.getSupportedPreviewSizes().get(0);

        return result;
    }

    //callback called for each frame got from the camera
    public void onPreviewFrame(byte[] data, Camera cam) {
    	if (data != null){
	    	mYuvFrameData.put(0, 0, data);
    		// Overwrites mRgba in place, so the Mat from getFrame changes with every frame.
    		// cvtColor allocates it at the preview size on the first frame.
    		Imgproc.cvtColor(mYuvFrameData, mRgba, Imgproc.COLOR_YUV2RGBA_NV21, 4);
    	}

        // Requeues the buffer; without this the five buffers run out and frames stop.
        cam.addCallbackBuffer(data);
    }

    

    /**
     * Needs camera_width and camera_height set via setHighQuality beforehand. Returns false when
     * opening failed.
     */
    public boolean initCamera() {
    	openCamera();

  	   if (camera != null) {
  	        // Preview size and encoding formats
  	        Camera.Parameters parameters = camera.getParameters();
  	        // The chosen size may be smaller than the bound, and the buffers follow the chosen
  	        // size.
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
  	    // At 320x240, NV21's 12 bits per pixel give 320*240*12/8 = 115200 bytes per buffer.
  	    int bufSize=capWidth*capHeight*pixelinfo.bitsPerPixel/8;
  	    for (int i = 0; i < 5; i++)
  	    	camera.addCallbackBuffer(new byte[bufSize]);
  		// Height times 1.5 rows for NV21 at the chosen preview size: 240 becomes 360 rows of 320
  		// bytes.
  		mYuvFrameData = new Mat(capHeight + capHeight /2, capWidth, CvType.CV_8UC1);
  		mRgba = new Mat();
  	   }
  	 return camera != null;
    }
    
     /**
      * Returns the shared Mat, which stays empty until the first frame arrives.
      */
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
    		 // Frames go to an offscreen texture. An IOException is only printed, and preview is
    		 // started anyway.
    		 mSurfaceTexture = new SurfaceTexture(MAGIC_TEXTURE_ID);
    		 camera.setPreviewTexture(mSurfaceTexture);
    	 } catch (IOException e) {
    		 e.printStackTrace();
    	 }

         camera.startPreview();
     }


    /**
     * Stops frames but keeps the camera open, so startCamera can resume it.
     */
    public void stopCamera() {
 	    camera.stopPreview();
    }

	public void closeCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			// Resetting to null lets initCamera reopen the camera later.
			camera = null;
		}
	}
	
	public SurfaceView getView(){
		return this;
	}

		
			
}
