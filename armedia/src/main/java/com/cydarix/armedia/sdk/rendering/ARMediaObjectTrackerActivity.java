package com.cydarix.armedia.sdk.rendering;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.cydarix.armedia.sdk.tracking.ARMediaObjectTracker;
import com.cydarix.armedia.sdk.tracking.ARMediaVisualTracker;
import com.cydarix.armedia.sdk.tracking.IARMediaObjectTrackerListener;
import com.cydarix.armedia.sdk.tracking.IARMediaVisualTrackerListener;

import java.io.File;
import java.nio.IntBuffer;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * \~english This is the main class to be used for object tracking.
 * \~italian Questa è la classe principale che si puo istanziare e usare per il tracking degli oggetti.
 *
 */

public class ARMediaObjectTrackerActivity extends IARMediaOpenGLRendererCameraListener implements IARMediaVisualTrackerListener, IARMediaObjectTrackerListener {
	/**
	 * \~english This is the tag for the logging
	 * \~italian TAG per il logging
	 */
	protected static final String TAG = "ARMEDIA_OBJECT";
	

	/**
	 * \~english Returns the currently active 3D object so it can be manipulated
	 * \~italian Ritorna l'oggetto 3D attualmente selezionato in modo da poterlo manipolare
	 */
	public ARObject getPickedObject() {
		return pickedObject;
	}
	private native static void nativeSurfaceCreated();
	private native static void nativeDrawFrame(long addr);
	private native static void nativeDrawFrameNOCV();
	private native static void nativeSurfaceChanged(int w, int h);
	private native static void nativeStart();
	private native static void nativeShowModel(double[] pose);
	private native static void nativeHideModel();
	private native static void nativeStop();
	private native static void nativeDestroy();
	private native static void nativeRotateFrame(int deg);
	private native static void nativeSetProjectionMatrix(double[] proj);
	private native static void nativeSetFrameForTracking(long addr);
	private native static void nativeVideoFrame(byte[] frame);
	private native static void nativeSetCameraSize(int w, int h);
	private native static boolean nativeAddObject(int objectID);
	private native static void nativeRemoveObject(int objectID);
	private native static void nativeSetPointCloudFilePath(String filePath);
	private native static void nativeTogglePointCloud(boolean status);  
	private native static void nativeRemovePointCloud();
	private native static void nativePickObjectFromScreenLocation(float x, float y);
	private native static int nativeGetPickedObjectID();

	/**
	 * \~english Adds a new object to the rendering, using the object's identifier
	 * \~italian Aggiunge un nuovo oggetto al rendering, usando l'identificatore dell'oggetto
	 * @param object
	 * \~english The object to add
	 * \~italian L'oggetto da aggiungere
	 */
	public void addObject(ARObject object) {
		if (object == null) {
			return;
		}
		if (objects.contains(object)) {
			Log.i(TAG, "WARNING: object already added (won't add again).");
			return;
		}
		// The object is kept in the list only if the native side accepted it. Duplicates and null
		// are ignored.
		boolean object_attached = nativeAddObject(object.getObjectIdentifier());
		if (object_attached) {
			objects.add(object);
		}
		else {
			Log.i(TAG, "WARNING: could not add specified object.");
		}
	}
	/**
	 * \~english Removes the object from rendering
	 * \~italian Rimuove l'oggetto dal rendering
	 */
	public void removeObject(ARObject object) {
		if (object == null) {
			return;
		}
		// The native removal is requested even if the object was never in the list.
		objects.remove(object);
		nativeRemoveObject(object.getObjectIdentifier());
	}

	/**
	 * \~english Toggles the pointcloud on or off
	 * \~italian Abilita o disabilita la pointcloud
	 * 
	 * @param status
	 * \~english Pass true to enable the pointcloud and false to disable it
	 * \~italian Passa true per abilitare la pointcloud oppure false per disabilitarla
	 */
	public void togglePointcloud(boolean status) {
		// check if not initialized
		if (point_cloud_initialized == false) {
			// The configuration file must be set already. The point cloud file is looked up in the
			// same directory as it.
			String pointcloudPath = new File(configurationFile).getParent();
			String pointcloudFullFilename = pointcloudPath + File.separator  + armediaObjectTracker.getPointcloudFileName();
			nativeSetPointCloudFilePath(pointcloudFullFilename);
		}
		nativeTogglePointCloud(status);
	}

	/**
	 * \~english Forces the tracker to stop tracking but maintains the OpenGL preview and camera on
	 * \~italian Forza il tracker a fermare il tracking ma mantiene l'OpenGL attiva e la camera
	 */
	public void pauseTracker() {
		if (armediaObjectTracker!=null) armediaObjectTracker.stopTracker();
	}

	/**
	 * \~english Resumes the tracking. 
	 * \~italian Ripristina il tracking. 
	 */
	public void resumeTracker() {
		if (armediaObjectTracker!=null) armediaObjectTracker.startTracker();
	}

	/**
	 * \~english Forces the OpenGL and camera feed to stop
	 * \~italian Forza l'OpenGL e la feed della camera a fermarsi 
	 */
	public void pauseCamera() {
		// Only stops new camera frames from being converted. updateTracker keeps redrawing the
		// last frame.
		camera_going = false;
	}

	/**
	 * \~english Resumes the OpenGL rendering and camera
	 * \~italian Ripristina il rendering e la camera di OpenGL
	 */
	public void resumeCamera() {
		camera_going = true;
	}
	/**
	 * \~english Pauses the OpenGL and camera feed. 
	 * \~italian Mette in pausa la camera e l'OpenGL
	 */
	public void pause() {
		pauseTracker();
		pauseCamera();
	}

	/**
	 * \~english Resumes the OpenGL and tracking.
	 * \~italian Ritorna la camera e il tracking ad uno stato normale.
	 */
	public void resume() {
		resumeTracker();
		resumeCamera();
	}

	/*
	 * \~english Allows the retrieval of the screenshot. The operation is asynchronous. Triggers the 'screenshotReady' event
of the rendering listener.
	 */
	public void takeScreenshot() {
		ar_renderer.takeScreenshot();
	}

	/**
	 * \~english Allows picking an object at a specific screen location
	 * \~italian Permette di selezionare l'oggetto in una particolare locazione dello schermo
	 * 
	 * @param point
	 */
	public void pickObjectFromScreenLocation(Point point) {
		// point must not be null.
		nativePickObjectFromScreenLocation(point.x, point.y);
		int picked_object_id = nativeGetPickedObjectID();
		// -1 means nothing was hit, and the pick is cleared. An ID not found in objects leaves the
		// previous pick unchanged.
		if (picked_object_id != -1) {
			for (ARObject obj : objects) {
				if (obj.getObjectIdentifier() == picked_object_id) {
					// found
					pickedObject = obj;
					return;
				}
			}
			return;
		}
		pickedObject = null;
	}

	private boolean point_cloud_initialized = false;
	private ARMediaOpenGLRenderer ar_renderer = null;
	private ARObject pickedObject = null;
	private IARMediaRenderingListener listener_rendering = null;
	private IARMediaTrackingListener listener_tracking = null;
	private IARMediaObjectListener listener_object = null;
	private boolean showActivityIndicatorWhenBusy = false;
	private boolean must_take_screenshot = false;
	private Bitmap screenshot = null;
	private String applicationKey;
	private String configurationFile;
	private boolean highResolution = false;
	private ViewGroup renderingView;
	private boolean camera_going = true;
	private final int REQUEST_CAMERA = 1;
	protected ARMediaObjectTracker armediaObjectTracker;
	private Mat mRgba,mYuvFrameData;
	private Vector<ARObject> objects;
	private double[] pose_matrix, proj_matrix;
	private ProgressBar activityIndicator;

	/**
	 * \~english Sets the tracking listener. This is the object that will be notified of tracking events.
	 * \~italian Setta l'oggetto che notificera gli eventi di tracking.
	 */
	public void setTrackingListener(IARMediaTrackingListener listener) {
		listener_tracking = listener;
	}
	/**
	 * \~english  Sets the object listener. This is the object that will be notified of object events such as object tracking lost or object found.
	 * \~italian Setta l'oggetto che notificera di eventi sull'oggetto come ad esempio tracking lost o object found.
	 */
	public void setObjectListener(IARMediaObjectListener listener) {
		listener_object = listener;
	}
	/**
	 * \~english  Sets the rendering listener. This is the object which will be notified of rendering events.
	 * \~italian Setta l'oggetto che notificera gli eventi di rendering
	 */
	public void setRenderingListener(IARMediaRenderingListener listener) {
		listener_rendering = listener;
	}

	/**
	 * \~english If set to true, will display an activity indicator
	 * \~italian Se settato a true, mostra il suo indicatore
	 */
	public void mustShowActivityIndicatorWhenBusy(boolean show) {
		showActivityIndicatorWhenBusy = show;
	}

	/**
	 * \~english  Returns the last available screenshot buffer. 
	 * \~italian Ritorna l'ultimo buffer con lo screenshot disponibile
	 */
	public Bitmap getScreenshot() {
		return screenshot;
	}

	/**
	 * \~english   Sets your armedia object tracker key.
	 * \~italian 	Setta la chiave del tracker
	 * @param applicationKey
	 * \~english   Your application key.
	 * \~italian   Il tuo application key.
	 */
	public void setApplicationKey(String applicationKey) {
		this.applicationKey = applicationKey;
		if (armediaObjectTracker != null) armediaObjectTracker.setKey(applicationKey);
	}
	/**
	 * \~english   Gets the current application key.
	 * \~italian   Ritorna l'application key
	 */
	public String getApplicationKey() {
		return applicationKey;
	}
	private volatile boolean must_track, is_tracking;
	private int camera_width, camera_height;
	private boolean can_init;
	/**
	 * \~english  Sets the tracker's configuration file.
	 * \~italian  Setta il file di configurazione del tracker
	 * @param configurationFile
	 * \~english   The full path to the configuration file. The tracking starts when this is set.
	 * \~italian   Il path completo del file di configurazione. Un tracking inizia quando questo file setta.
	 */
	public void setConfigurationFile(String configurationFile) {
		if (can_init && armediaObjectTracker != null) {
			// Once the tracker is ready, further calls return without storing the new path.
			if (armediaObjectTracker.isReady())
				return;
			this.configurationFile = configurationFile;
			armediaObjectTracker.setupTrackerWithConfigurationFile(configurationFile, camera_width, camera_height);
			// Any point cloud from an earlier configuration is dropped before the tracker is
			// initialised again.
			nativeRemovePointCloud();
			if (showActivityIndicatorWhenBusy) {
				// Hidden again in trackerInitializationCompleted when initialisation reports back.
				activityIndicator.setVisibility(View.VISIBLE);
			}
			armediaObjectTracker.initTracker();
		}
		else
			this.configurationFile = configurationFile;
	}

	/**
	 * \~english   Gets the currently active configuration file.
	 * \~italian   Ottiene l'attivo file di configurazione
	 */
	public String getConfigurationFile() {
		return configurationFile;
	}

	/**
	 * \~english   If true, instructs the tracker to use 640x480 input images for the tracking. The camera must support such resolutions when this mode is used.
	 * \~italian   Se true, istruisce il tracker a usare gli input di immagini 640x480. La camera deve supportare queste risoluzioni quando questa modalità è usata. 
	 */
	public void setHighResolution(boolean hires) {
		highResolution = hires;
	}
	/**
	 * \~english   Sets the AR view. This is the view where the preview will be inserted
	 * \~italian   Setta la vista del AR View. E la vista dove i dati saranno inseriti.
	 */
	public void setARView(ViewGroup view) {
		renderingView = view;
	}
	/**
	 * \~english Returns the AR view used to show the camera and rendering
	 * \~italian Ritorna la AR vista usata per mostrare la camera e il rendering
	 * @return View set for the rendering of the camera image
	 */
	public ViewGroup getARView() {
		return renderingView;
	}

	private GLSurfaceView glView;
	private boolean change_config_called = false;
	private ARMediaOpenGLCamera camSurface;
	@Override
	protected final void takeScreenshot(GL10 gl, int w, int h) {
		int screenshot_data[] = new int[w*h];
		int screenshot_data_flipped[] = new int[w*h];
		IntBuffer ib = IntBuffer.wrap(screenshot_data);
		ib.position(0);
		try {
			// Pixel bytes come back as R,G,B,A. Read as ints, they are swapped below into the ARGB
			// layout that Bitmap expects.
			gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);
			int block0, block1, p;
			for (int y=0 ; y<h ; y++) {
				block0 = y * w;
				// GL rows start at the bottom, so row y is written to row h-y-1. With h = 480, row
				// 0 lands in row 479.
				block1 = (h - y - 1) * w;
				for (int x=0 ; x<w ; x++) {
					p = screenshot_data[block0 + x];
					// The red and blue bytes trade places while alpha and green stay put, e.g.
					// 0xAABBGGRR becomes 0xAARRGGBB.
					int blue  = (p >> 16) & 0xff;        // blue
					int red   = (p << 16) & 0x00ff0000;  // red
					p = (p & 0xff00ff00) | red | blue;
					screenshot_data_flipped[block1 + x] = p;
				}
			}
		}
		catch (Exception e) {
			// On a failed read the previous screenshot is kept and the listener is not notified.
			return;
		}
		screenshot = Bitmap.createBitmap(screenshot_data_flipped, w, h, Bitmap.Config.ARGB_8888);
		if (listener_rendering != null) {
			listener_rendering.screenshotReady();
		}
	}

	static {
		// Loaded when the class is first used, before any native method here can be called.
		System.loadLibrary("opencv_java");
		System.loadLibrary("ARMediaRendering");
	}
	private Mat trackedFrame = new Mat();
	
	/**
	 * \~english  Creates the object tracker and the activity indicator.
	 * \~italian  Crea il tracker degli oggetti e l'indicatore di attività.
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	    	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		objects = new Vector<ARObject>();
		armediaObjectTracker = new ARMediaObjectTracker(this);
		armediaObjectTracker.setInitVisualListener(this);
		armediaObjectTracker.setInitObjectListener(this);
		// Both hold a 4x4 matrix as 16 doubles.
		pose_matrix = new double[16];
		proj_matrix = new double[16];
		activityIndicator = new ProgressBar(this);
		activityIndicator.setIndeterminate(true);
		activityIndicator.setVisibility(View.GONE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		init();
	}
	/**
	 * \~English Initializes the view: creates the camera surface and the OpenGL renderer.
	 * \~Italian Inizializza la view: crea la superficie della camera e il renderer OpenGL.
	 */
	private void init() {
		if (highResolution)
			camSurface = new ARMediaOpenGLCamera(this, this, 640, 480);
		else
			camSurface = new ARMediaOpenGLCamera(this, this, 320, 240);
		ar_renderer = new ARMediaOpenGLRenderer(this);
		glView = new GLSurfaceView(this);
		// An 8-bit alpha channel and a 16-bit depth buffer are requested. The alpha lets the
		// translucent surface format take effect.
		glView.setEGLConfigChooser(8 , 8, 8, 8, 16, 0);
		glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		glView.setRenderer(ar_renderer);
		// Places the GL surface above the camera's surface.
		glView.setZOrderMediaOverlay(true);
		if (renderingView != null) {
			renderingView.removeAllViews();
			// The camera surface is kept at 1x1 at index 0. The picture is drawn through the GL
			// view, which onCameraViewStarted adds at index 1.
			renderingView.addView(camSurface, 0, new ViewGroup.LayoutParams(1,1));
		}
		else {
			ViewGroup v = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
			v.addView(camSurface, 0, new ViewGroup.LayoutParams(1,1));
		}
		nativeStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (glView != null) {
			glView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (glView != null) {
			glView.onResume();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		nativeStop();
		// onStart adds these to the content again when the screen comes back, so they leave it here.
		ViewGroup v = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
		v.removeView(camSurface);
		v.removeView(glView);
		v.removeView(activityIndicator);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		nativeDestroy();
		if (armediaObjectTracker != null) {
			armediaObjectTracker.stopTracker();
			armediaObjectTracker.cleanupTracker();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		change_config_called = true;
	}
	
	/**
	 * \~english Functions computing the angle difference between orientation of the device and display. Some 3D objects might need to be rotated.
	 */
	private void rotateGLFrame() {
		int display_mode = getResources().getConfiguration().orientation;
		
		int orient = getWindowManager().getDefaultDisplay().getRotation(); 
	     
		// compute proper orientation
		if (orient == Surface.ROTATION_0) {
			if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
				nativeRotateFrame(0);
				
			}
			else {
				nativeRotateFrame(270);
			}
		} else if (orient == Surface.ROTATION_90) {
			if (display_mode == Configuration.ORIENTATION_PORTRAIT) {
				nativeRotateFrame(90);
			}
			else {
				nativeRotateFrame(0);
			}
		} else if (orient == Surface.ROTATION_180) {
			if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
				nativeRotateFrame(180);
			}
			else {
				nativeRotateFrame(90);
			}
		} else if (orient == Surface.ROTATION_270) {
			if (display_mode == Configuration.ORIENTATION_PORTRAIT) {
				nativeRotateFrame(270);
			}
			else {
				nativeRotateFrame(180);
			}
		}
		
		for(ARObject ar_object:objects) {
			ar_object.adjustBillboardForOrientation(orient);
		}
		
	}

	@Override
	public void surfaceCreated() {
		nativeSurfaceCreated();
	}

	@Override
	public void surfaceChanged(int w, int h) {
		// A configuration change only sets a flag. The tracker is initialised again here, on the
		// GL thread, before the native surface is resized.
		if (change_config_called) {
			change_config_called = false;
			armediaObjectTracker.initTracker();
		}
		nativeSurfaceChanged(w, h);
	}
	
	
	@Override
	public void initAREnvironment() {
		rotateGLFrame();
	}
	@Override
	public void updateTracker() {
		if (must_track == true) {
			// The tracker and renderer work on trackedFrame, a copy, so mRgba can be refilled by
			// the next camera frame. trackedFrame keeps the last frame for redraws when no new
			// frame is pending.
			mRgba.copyTo(trackedFrame);
			armediaObjectTracker.track(trackedFrame);
			if (armediaObjectTracker.isTracking()) {
				armediaObjectTracker.getPose(pose_matrix);
				nativeShowModel(pose_matrix);
			}
			else {
				nativeHideModel();
            }
			if (listener_rendering != null) {
				listener_rendering.preRenderingCallback();
			}
			nativeDrawFrame(trackedFrame.nativeObj);
			// Cleared only after drawing, so no new camera frame is accepted until this one has
			// been tracked and rendered.
			must_track = false;
			if (listener_rendering != null) {
				listener_rendering.postRenderingCallback();
			}
		}
		else {
			if (listener_rendering != null) {
				listener_rendering.preRenderingCallback();
			}
			// With no new frame pending, the last copied frame is redrawn and the tracker is not
			// run.
			nativeDrawFrame(trackedFrame.nativeObj);
			if (listener_rendering != null) {
				listener_rendering.postRenderingCallback();
			}
		}
	}

	@Override
	public void onCameraViewStarted(int width, int height) {
		// A 4:2:0 preview frame is a full-height luma plane plus half-height chroma. At 320x240
		// that is 360 rows of 320 single-byte columns.
		mYuvFrameData = new Mat(height+height/2, width, CvType.CV_8UC1);
		mRgba = new Mat();
		nativeSetCameraSize(width, height);
		ViewGroup.LayoutParams rlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ViewGroup.LayoutParams rlp_progress = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (renderingView != null) {
			// Indexes 1 and 2 rely on the camera surface already sitting at index 0 from init.
			renderingView.addView(glView, 1, rlp);
			renderingView.addView(activityIndicator, 2, rlp_progress);
		}
		else {
			ViewGroup v = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
			v.addView(glView, 1, rlp);
			v.addView(activityIndicator, 2, rlp_progress);
		}
		must_track = false;
		camera_width = width;
		camera_height = height;
		// setConfigurationFile only stores the path until this is true.
		can_init = true;
		// Replays a configuration file set before the camera size was known. The tracker is set up
		// with the real width and height.
		if (configurationFile != null && !configurationFile.isEmpty()) {
			setConfigurationFile(configurationFile);
		}
	}
	
	@Override
	public void onCameraFrame(byte [] data) {
		// A frame is taken only once the last one has been consumed by updateTracker. Frames
		// arriving in between are dropped.
		if (must_track == false && camera_going == true) {
			// frame is in YUV mode
			mYuvFrameData.put(0, 0, data);
			Imgproc.cvtColor(mYuvFrameData, mRgba, Imgproc.COLOR_YUV2RGBA_NV21, 4);
			must_track = true;
		}
	}

	@Override
	public void trackerInitializationCompleted(boolean status,
			ARMediaVisualTracker tracker) {
		// The projection matrix is fetched and passed on only when initialisation succeeded.
		if (status) {
			armediaObjectTracker.startTracker();
			armediaObjectTracker.getProjectionMatrix(proj_matrix);
			nativeSetProjectionMatrix(proj_matrix);
		}

		if (listener_tracking != null) {
			// This callback may arrive off the UI thread, so the indicator is changed through
			// runOnUiThread. The listener itself is called on the calling thread.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (showActivityIndicatorWhenBusy && activityIndicator != null) {
						activityIndicator.setVisibility(View.GONE);
					}
				}
			});
			listener_tracking.trackingInitializedWithStatus(status, tracker);
		}
		else {
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (showActivityIndicatorWhenBusy && activityIndicator != null) {
						activityIndicator.setVisibility(View.GONE);
					}
					// Only a failed initialisation is told to the user.
					if (status) return;
					AlertDialog.Builder builder = new AlertDialog.Builder(ARMediaObjectTrackerActivity.this);
					builder.setTitle("Initialization failed");
					builder.setMessage("Could not init the tracker.");
					builder.setNeutralButton("Close", new DialogInterface.OnClickListener() {				
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.create().show();			
				}
			});
		}
	}

	@Override
	public void trackerLostObjectWithData(ARMediaVisualTracker tracker) {
		if (listener_object != null) {
			listener_object.lostObjectWithData(tracker);
		}
	}

	@Override
	public void trackerDidTrackFrameWithData(ARMediaVisualTracker tracker) {
		if (listener_tracking != null) {
			listener_tracking.postTrackingCallbackWithData(armediaObjectTracker);
		}
	}

	@Override
	public void trackerWillTrackFrameWithData(ARMediaVisualTracker tracker) {
		if (listener_tracking != null) {
			listener_tracking.preTrackingCallbackWithData(armediaObjectTracker);
		}
		
	}

	@Override
	public void trackerFoundObjectWithData(ARMediaVisualTracker tracker) {
		if (listener_object != null) {
			listener_object.foundObjectWithData(tracker);
		}
	}

}
