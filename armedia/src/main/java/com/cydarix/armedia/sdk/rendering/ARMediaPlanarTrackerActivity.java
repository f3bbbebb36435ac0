/*
 * Drives an augmented-reality screen: camera frames arrive as NV21 bytes in onCameraFrame, are
 * converted to RGBA and handed to updateTracker, which runs the planar tracker on them and draws
 * the frame plus any model through the native rendering library. The volatile must_track flag is
 * the handoff between these two callbacks, so at most one converted frame waits at a time. Tracker
 * setup waits until onCameraViewStarted supplies the camera dimensions, then completes
 * asynchronously in trackerInitializationCompleted, which starts tracking and pushes the
 * projection matrix to native code. AR objects are kept per keyframe name in targets_objects and
 * in the flat objects list used for picking and orientation updates.
 */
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
import android.view.Display;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.cydarix.armedia.sdk.tracking.ARMediaPlanarTracker;
import com.cydarix.armedia.sdk.tracking.ARMediaVisualTracker;
import com.cydarix.armedia.sdk.tracking.IARMediaPlanarTrackerListener;
import com.cydarix.armedia.sdk.tracking.IARMediaVisualTrackerListener;

import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Activity to display a basic 3d visual in front of the camera, using the
 * ARMediaPlanarTracker.
 * 
 * Extend this class to integrate a custom rendering view into the tracking
 * flow.
 */
public class ARMediaPlanarTrackerActivity extends
		IARMediaOpenGLRendererCameraListener implements
		IARMediaVisualTrackerListener, IARMediaPlanarTrackerListener{

	protected static final String TAG = "ARMEDIA_PLANAR";

	// Rendering engine
	private ARMediaOpenGLRenderer ar_renderer = null;

	// views
	private GLSurfaceView glView;
	private ARMediaOpenGLCamera camSurface;

	// renderer vector of 3d objects
	private Vector<ARObject> objects;

	// dictionary mapping keyframe names to their objects
	private Map<String, Vector<ARObject>> targets_objects;

	// last selected object
	private ARObject pickedObject = null;

	// interface to communicate rendering-related issues
	private IARMediaRenderingListener listener_rendering = null;

	// interface to communicate tracking-related issues
	private IARMediaTrackingListener listener_tracking = null;

	// interface to communitate planar tracking-only issues
	private IARMediaPlanarListener listener_planar = null;

	// use an activity indicator in the rendering view, to show when the tracker is
	// initializing
	private ProgressBar activityIndicator;

	// specify if the indicator must be shown
	private boolean showActivityIndicatorWhenBusy = false;

	// screenshot
	private boolean must_take_screenshot = false;

	// screenshot image ready
	private Bitmap screenshot = null;

	// ARMedia application key
	private String applicationKey;

	// ARMedia relative configuration file
	private String configurationFile;

	// camera resolution (640x480 if true, 320x240 if false)
	private boolean highResolution = false;

	// rendering layout
	private ViewGroup renderingView;

	// camera on or off
	private boolean camera_going = true;
	
	// planar tracker
	protected ARMediaPlanarTracker armediaPlanarTracker;
	
	// input frames
    private Mat mRgba;
    /**
     * Single-channel buffer holding one NV21 frame, full-height luma followed by half-height
     * interleaved chroma, filled byte for byte in onCameraFrame.
     */
    private Mat mYuvFrameData;
    
    // rendering matrices
	private double pose_matrix[];
	/**
	 * Both are 4x4 matrices stored as 16 doubles; pose_matrix is refilled for every tracked
	 * keyframe, proj_matrix once tracker initialization succeeds.
	 */
	private double proj_matrix[];

	/**************************** JNI *******************************************/

	private static native void nativeSurfaceCreated();

	/**
	 * frame_addr is the nativeObj of an OpenCV Mat; updateTracker passes trackedFrame in every
	 * branch that draws.
	 */
	private static native void nativeDrawFrame(long frame_addr);

	private static native void nativeDrawFrameNOCV();

	private static native void nativeSurfaceChanged(int width, int height);

	private static native void nativeStart();

	private static native void nativeShowModel(double pose_model3[], String filename);

	private static native void nativeHideModel();

	private static native void nativeStop();

	private static native void nativeDestroy();

	private static native void nativeRotateFrame(int angle);

	private static native void nativeSetProjectionMatrix(double proj_matrix[]);

	private static native void nativeSetFrameForTracking(long frame_addr);

	private static native void nativeVideoFrame(byte[] frame);

	private static native void nativeSetCameraSize(int width, int height);
	
	private static native void nativeSetCameraNearAndFar(float near, float far, double[] projection);
	
	// objects
	
	// setup keyframe
	private static native void nativeSetupKeyframeData(String filename);
	
	/**
	 * Returns false when native code refuses the attachment; addObject then leaves both Java
	 * collections untouched.
	 */
	private static native boolean nativeAddObject(int object_identifier, String trackable);
	
	private static native void nativeRemoveObject(int object_identifier);
	
	// picking
	
	private static native void nativePickObjectFromScreenLocation(float x, float y);

	/**
	 * Returns -1 when the last pick hit nothing; other values are compared against ARObject
	 * identifiers in pickObjectFromScreenLocation.
	 */
	private static native int nativeGetPickedKeyframe();
	
	// show / hide keyframe
	private static native void nativeSetEnable(boolean b, String keyframe);
	
	/**************************** getters and setters *******************************************/

	public ARObject getPickedObject() {
		return pickedObject;
	}

	public void setTrackingListener(IARMediaTrackingListener tracking_listener) {
		listener_tracking = tracking_listener;
	}
	
	public void setPlanarListener(IARMediaPlanarListener planar_listener) {
		listener_planar = planar_listener;
	}

	public void setRenderingListener(IARMediaRenderingListener rendering_listener) {
		listener_rendering = rendering_listener;
	}

	public void mustShowActivityIndicatorWhenBusy(boolean state) {
		showActivityIndicatorWhenBusy = state;
	}

	public Bitmap getScreenshot() {
		return screenshot;
	}

	public void setApplicationKey(String string) {
		applicationKey = string;
		// Before onCreate the tracker is null, so the key is only kept in the field.
		if (armediaPlanarTracker != null) {
			armediaPlanarTracker.setKey(string);
		}
	}

	public String getApplicationKey() {
		return applicationKey;
	}

	/**
	 * Until onCameraViewStarted sets can_init the path is only stored; that callback calls back
	 * here once camera_width and camera_height are known, because tracker setup needs them. Once
	 * the tracker reports ready, a new path is ignored and not even stored.
	 */
	public void setConfigurationFile(String string) {
		
		// if already initialized, init tracker
		if (can_init && armediaPlanarTracker != null) {
			
			// prevent double initialization
			if (armediaPlanarTracker.isReady()) {
				return;
			}
			
			configurationFile = string;
			
			// Order matters: configure with the camera size, push the display size to native
			// rendering, show the indicator, then start the asynchronous initialization, whose
			// result arrives in trackerInitializationCompleted.
			armediaPlanarTracker.setupTrackerWithConfigurationFile(string, camera_width, camera_height);
			
			Display display = getWindowManager().getDefaultDisplay();
			
			Point size = new Point();
			display.getSize(size);
			
			int w = size.x;
			int h = size.y;
			System.out.println("OnStart()");
			nativeSurfaceChanged(w, h);
			
			if (showActivityIndicatorWhenBusy) {
				activityIndicator.setVisibility(ProgressBar.VISIBLE);
			}
			
			armediaPlanarTracker.initTracker();
			
			
		}
		else {
			configurationFile = string;
		}
	}

	public String getConfigurationFile() {
		return configurationFile;
	}

	public void setHighResolution(boolean state) {
		highResolution = state;
	}

	public void setARView(ViewGroup layout) {
		renderingView = layout;
	}

	public ViewGroup getARView() {
		return renderingView;
	}

	/**
	 * Holds the frame being tracked and drawn; it stays empty until the first camera frame is
	 * tracked, so draws before that receive an empty Mat.
	 */
	private Mat trackedFrame = new Mat();
    private boolean is_tracking;

    /**
     * Set by onCameraFrame once mRgba holds a new frame and cleared by updateTracker after
     * consuming it; volatile so each side sees the other's write.
     */
    private volatile boolean must_track;

    /**
     * Set in onCameraViewStarted and passed to setupTrackerWithConfigurationFile.
     */
    private int camera_width;
    private int camera_height;
    
    /**
     * False until the camera reports its size; gates the initialization branch of
     * setConfigurationFile.
     */
    private boolean can_init;
    
    /**
     * Set by onConfigurationChanged so the next surfaceChanged reinitializes the tracker for the
     * new screen layout.
     */
    private boolean change_config_called = false;

	// load the libraries and initialize the JNI
	static {
	    System.loadLibrary("opencv_java");
		System.loadLibrary("ARMediaRendering");
	}
	
	/******************** Lifecycle Management ********************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// vector of objects
		objects = new Vector<ARObject>();
		
		// target objects dictionary
		targets_objects = new HashMap<String, Vector<ARObject>>();

		// tracker
		armediaPlanarTracker = new ARMediaPlanarTracker(this);
		// The activity receives both the initialization callback and the keyframe found/lost
		// callbacks from the tracker it owns.
		armediaPlanarTracker.setInitVisualListener(this);
		armediaPlanarTracker.setInitPlanarListener(this);
		
		pose_matrix = new double[16];
		proj_matrix = new double[16];

		// init activity indicator
		activityIndicator = new ProgressBar(this);
		activityIndicator.setIndeterminate(true);
		activityIndicator.setVisibility(ProgressBar.GONE);
	}

	@Override
	protected void onStart() {

		super.onStart();

		// OpenGL views
		// create camera view
		if (highResolution) {
			// highResolution must be set before onStart, because the camera view size is fixed
			// here.
			camSurface = new ARMediaOpenGLCamera(this, this, 640, 480);
		}
		else {
			camSurface = new ARMediaOpenGLCamera(this, this, 320, 240);
		}
		
		// create rendering view
		ar_renderer = new ARMediaOpenGLRenderer(this);
		
		// create overlay
		glView = new GLSurfaceView(this);
		// 8 bits per RGBA channel, 16-bit depth, no stencil; the translucent format lets
		// transparent GL pixels show the views underneath.
		glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		glView.setRenderer(ar_renderer);
		glView.setZOrderMediaOverlay(true);

		if (renderingView != null) {
			renderingView.removeAllViews();
			// The camera view gets a 1x1 size at index 0; glView and the indicator are added above
			// it only when onCameraViewStarted runs.
			renderingView.addView(camSurface, 0, new LayoutParams(1, 1));
		} else {
			ViewGroup v = (ViewGroup) getWindow().getDecorView().findViewById(
					android.R.id.content);
			v.addView(camSurface, 0, new LayoutParams(1, 1));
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

		if (armediaPlanarTracker != null) {
			armediaPlanarTracker.stopTracker();
			armediaPlanarTracker.cleanupTracker();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Only flags the change; the tracker is reinitialized in surfaceChanged, once the new
		// surface size has reached native code.
		change_config_called = true;
	}

	/******************** Utilities ********************/

	private void rotateGLFrame() {
		// Picks the frame rotation from the display rotation and the resource orientation:
		// ROTATION_90 in portrait gives 90 degrees and in landscape 0, while ROTATION_0 in
		// portrait gives 270. A rotation value outside the four constants sends no rotation.
		int display_mode = getResources().getConfiguration().orientation;
		
		int orient = getWindowManager().getDefaultDisplay().getRotation();

		if (orient == Surface.ROTATION_0) {
			if (display_mode == Configuration.ORIENTATION_LANDSCAPE)
				nativeRotateFrame(0);
			else
				nativeRotateFrame(270);
		} else if (orient == Surface.ROTATION_90) {
			if (display_mode == Configuration.ORIENTATION_PORTRAIT)
				nativeRotateFrame(90);
			else
				nativeRotateFrame(0);
		} else if (orient == Surface.ROTATION_180) {
			if (display_mode == Configuration.ORIENTATION_LANDSCAPE)
				nativeRotateFrame(180);
			else
				nativeRotateFrame(90);
		} else if (orient == Surface.ROTATION_270) {
			if (display_mode == Configuration.ORIENTATION_PORTRAIT)
				nativeRotateFrame(270);
			else
				nativeRotateFrame(180);
		}
		
		// Billboard objects are realigned with the same display rotation used for the frame.
		for (ARObject ar_object : objects) {
			ar_object.adjustBillboardForOrientation(orient);
		}
	}
	
	/******************** Render Callbacks ********************/
	
	@Override
	public void surfaceCreated() {

		nativeSurfaceCreated();
	}

	@Override
	public void surfaceChanged(int w, int h) {

		nativeSurfaceChanged(w, h);
		
		if (change_config_called) {
			change_config_called = false;
			// Reruns initialization after a configuration change; completion again comes through
			// trackerInitializationCompleted.
			armediaPlanarTracker.initTracker();
		}
	}

	@Override
	public void initAREnvironment() {

		rotateGLFrame();
	}

	@Override
	public void updateTracker() {

		if (must_track) {
			// Copy into trackedFrame so the frame outlives the handoff. When no new frame is
			// waiting, the else branch redraws trackedFrame, i.e. the last frame that was tracked.
			mRgba.copyTo(trackedFrame);
			armediaPlanarTracker.track(trackedFrame);
			
			// only move object if tracking
			if (armediaPlanarTracker.isTracking()) {
				
				// Poses and names are collected for every tracked keyframe, yet only index 0 is
				// sent to nativeShowModel.
				Vector<double[]> poses = new Vector <double[]>();
				Vector <String> filenames = new Vector<String>();
				
				// show the first tracked keyframe
				String[] trackedKeyframes = armediaPlanarTracker.getTrackedKeyframes();
				
				// When the tracker reports tracking but returns no keyframes, nothing is drawn
				// this pass, though postRenderingCallback still fires.
				if (trackedKeyframes != null) {
					
					for (String filename : trackedKeyframes) {
						
						// Poses are looked up by bare file name, matching the keys addObject uses.
						filename = lastPathComponent(filename);
						
						armediaPlanarTracker.getPoseForKeyframe(pose_matrix, filename);
						// pose_matrix is reused for every keyframe, so each pose is cloned before
						// the next getPoseForKeyframe overwrites it.
						poses.add(pose_matrix.clone());
						filenames.add(filename);
					}
					
					nativeShowModel(poses.get(0), filenames.get(0));
					
					if (listener_rendering != null) {
						listener_rendering.preRenderingCallback();
					}
					
					nativeDrawFrame(trackedFrame.nativeObj);
				}
			}
			else {
				// Not tracking: the model is hidden but the frame is still drawn, so the camera
				// image keeps updating.
				nativeHideModel();
				
				if (listener_rendering != null) {
					listener_rendering.preRenderingCallback();
				}

				nativeDrawFrame(trackedFrame.nativeObj);
			}
			
			// Cleared after drawing, which reopens onCameraFrame for the next camera frame; frames
			// arriving before this point are dropped.
			must_track = false;

			if (listener_rendering != null) {
				listener_rendering.postRenderingCallback();
			}

		} else {
			// No new frame: trackedFrame is drawn again, wrapped in the same pre and post
			// rendering callbacks.
			if (listener_rendering != null) {
				listener_rendering.preRenderingCallback();
			}

			nativeDrawFrame(trackedFrame.nativeObj);
			
			if (listener_rendering != null) {
				listener_rendering.postRenderingCallback();
			}

		}
	}

	/**
	 * Reads the framebuffer as RGBA bytes into ints, then for each pixel swaps bits 0-7 with bits
	 * 16-23 and keeps the alpha and green bytes, so 0xFF332211 becomes 0xFF112233 for Bitmap's
	 * ARGB_8888 ints. Rows are written in reverse because GL rows start at the bottom and Bitmap
	 * rows at the top: with a height of 480, row 0 lands in row 479.
	 */
	@Override
	protected final void takeScreenshot(GL10 mGL, int mWidth, int mHeight) {
		int[] mData = new int[mWidth * mHeight];
		int[] mDataBitmap = new int[mWidth * mHeight];
		IntBuffer mIntBuffBitmap = IntBuffer.wrap(mData);
		mIntBuffBitmap.position(0);
		try {
			mGL.glReadPixels(0, 0, mWidth, mHeight, GL10.GL_RGBA,
					GL10.GL_UNSIGNED_BYTE, mIntBuffBitmap);
			int offset1, offset2;
			for (int i = 0; i < mHeight; i++) {
				offset1 = i * mWidth;
				offset2 = (mHeight - i - 1) * mWidth;
				for (int j = 0; j < mWidth; j++) {
					int texturePixel = mData[offset1 + j];
					int blue = (texturePixel >> 16) & 0xff;
					int red = (texturePixel << 16) & 0x00ff0000;
					int pixel = (texturePixel & 0xff00ff00) | red | blue;
					mDataBitmap[offset2 + j] = pixel;
				}
			}
		} catch (Exception e) {
			// On a read failure no bitmap is built, screenshot keeps its previous value and
			// screenshotReady is not called.
			return;
		}
		screenshot = Bitmap.createBitmap(mDataBitmap, mWidth, mHeight,
				Bitmap.Config.ARGB_8888);
		if (listener_rendering != null) {
			listener_rendering.screenshotReady();
		}
	}
	
	/******************* Objects Management ********************/
	
	public void setupKeyframeData(String rel_filename) {
	
		// Registers an empty object list, replacing any list already stored under this name, then
		// prepares native data for the keyframe.
		Vector <ARObject> empty_object = new Vector<ARObject>();
		
		targets_objects.put(rel_filename, empty_object);
		
		nativeSetupKeyframeData(rel_filename);
	}
	
	/**
	 * Splits on '/' and keeps the last piece: "markers/poster.jpg" gives "poster.jpg", a name
	 * without slashes comes back unchanged, and "markers/" gives "markers" because split drops
	 * trailing empty strings.
	 */
	public String lastPathComponent(String path_complete) {
		String[] path = path_complete.split("/");
		String keyframe_name = path[path.length-1];
		return keyframe_name;
	} 
	
	public void addObject(ARObject object, String filename) {

		if (object == null) {
			return;
		}

		if (targets_objects == null) {
			Log.i(TAG,
					"WARNING: must init structures before adding objects to any keyframe.");
			return;
		}
		
		// The map is keyed by bare file name, while nativeAddObject below receives the path as
		// passed in.
		String rel_filename = lastPathComponent(filename);

		if (!targets_objects.containsKey(rel_filename)) {
			setupKeyframeData(rel_filename);
		}

		// Duplicates are checked across all keyframes, so an object is attached to one keyframe at
		// most; the keyframe entry above is still created when the object is then rejected.
		if (objects.contains(object)) {
			Log.i(TAG,
					"WARNING: object already added (won't add again).");
			return;
		}

		boolean object_attached = nativeAddObject(
				object.getObjectIdentifier(), filename);

		// The Java collections change only after the native attach succeeds, so they list only
		// objects native code accepted.
		if (object_attached) {
			targets_objects.get(rel_filename).add(object);
			objects.add(object);
		} else {
			Log.i(TAG,
					"WARNING: could not add specified object.");
		}
	}

	/**
	 * Detaches in native code first, then from the keyframe list; the keyframe must already be
	 * registered, since the list fetched for it is used without a null check. The object leaves
	 * the flat objects list only when no keyframe list still holds it.
	 */
	public void removeObject(ARObject object, String filename) {
	
		if (object == null) {
			return;
		}

		nativeRemoveObject(object.getObjectIdentifier());

		String rel_filename = lastPathComponent(filename);
		
		targets_objects.get(rel_filename).remove(object);

		boolean can_remove_from_objects = true;
		
		for (Vector<ARObject> other_target_objects : targets_objects.values()) {
			
			if (other_target_objects.contains(object)) {
				can_remove_from_objects = false;
				break;
			}
		}
		
		if (can_remove_from_objects) {
			objects.remove(object);
		}
	}

	/**
	 * Returns the live list, not a copy, or null for an unregistered keyframe; the lookup uses the
	 * last path component, so any directory prefix is ignored.
	 */
	public Vector<ARObject> getObjectsForKeyframe(String filename) {

		String rel_filename = lastPathComponent(filename);
		
		return targets_objects.get(rel_filename);
	}

	public Vector<ARObject> getObjects() {
		return objects;
	}
	
	/**************** Tracker / Camera Management ******************/

	/**
	 *  Interrupt the tracking.
	 */
	public void pauseTracker() {

		if (armediaPlanarTracker != null) {
			armediaPlanarTracker.stopTracker();
		}
	}
	
	/**
	 *  Resume the tracking.
	 */
	public void resumeTracker() {

		if (armediaPlanarTracker != null) {
			armediaPlanarTracker.startTracker();
		}
	}
	
	/**
	 *  Pauses the camera.
	 *  
	 *  The tracker won't be notified with new frames
	 *  until the camera is resumed.
	 */
	public void pauseCamera() {
		// Only stops onCameraFrame from accepting frames; updateTracker keeps redrawing the last
		// tracked frame.
		camera_going = false;
	}
	
	/**
	 *  Resumes the camera.
	 */
	public void resumeCamera() {
		camera_going = true;
	}

	/**
	 *  Pauses the tracking and camera.
	 */
	public void pause() {
		pauseTracker();
		pauseCamera();
	}
	
	/**
	 *  Resumes the camera and the tracking.
	 */
	public void resume() {
		resumeTracker();
		resumeCamera();
	}

	/************************* Misc. *********************************/

	/**
	 * Takes a screenshot, and signals when it's ready.
	 */
	public void takeScreenshot() {
		// Only forwards the request to the renderer; the overridden takeScreenshot(GL10, int, int)
		// builds the bitmap and signals screenshotReady.
		ar_renderer.takeScreenshot();
	}

	/**
	 * Check if an object is being touched, and inflate a reference to it.
	 * @param picked_object_location - screen location to check
	 */
	public void pickObjectFromScreenLocation(Point picked_object_location) {
		nativePickObjectFromScreenLocation(picked_object_location.x,
				picked_object_location.y);

		// Any result other than -1 is matched to object identifiers; if none matches, pickedObject
		// keeps its earlier value.
		int picked_keyframe = nativeGetPickedKeyframe();

		if (picked_keyframe != -1) {

			for (ARObject obj : objects) {

				if (obj.getObjectIdentifier() == picked_keyframe) {
					pickedObject = obj;
					break;
				}
			}
		} else {
			pickedObject = null;
		}
	}
	
	/**
	 * Updates the camera's near and far planes. 
	 *
	 * @param near - camera near plane
	 * @param far - camera far plane
	 * 
	 * @note updates projection matrix
	 */
	public void setCameraNearAndFar(float near, float far) {
		
		// The tracker recomputes its projection first, so the matrix read back below already
		// reflects the new planes.
		armediaPlanarTracker.setCameraNearAndFar(near, far);
		
		double new_projection[] = new double[16];
		armediaPlanarTracker.getProjectionMatrix(new_projection);
		
		nativeSetCameraNearAndFar(near, far, new_projection);
	}
	
	/******************* Camera callbacks ********************/

	@Override
	public void onCameraViewStarted(int width, int height) {

		// NV21 needs height * 1.5 rows of width bytes: a 640x480 camera gives 720 rows of 640,
		// 460800 bytes.
		mYuvFrameData = new Mat(height + height/2, width, CvType.CV_8UC1);
		mRgba = new Mat();
		
		nativeSetCameraSize(width, height);
		
		LayoutParams rlp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		
		LayoutParams rlp_progress = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		
		if (renderingView != null) {
			// glView goes above the camera view at index 1 and the indicator on top at index 2.
			renderingView.addView(glView, 1, rlp);
            renderingView.addView(activityIndicator, 2, rlp_progress);
		} else {
			ViewGroup v = (ViewGroup) getWindow().getDecorView().findViewById(
					android.R.id.content);
			v.addView(glView, 1, rlp);
            v.addView(activityIndicator, 2, rlp_progress);
		}

		// Starts with no pending frame so the first camera frame is accepted.
		must_track = false;

		camera_width = width;
		camera_height = height;
		
		can_init = true;
		
		// Replays a configuration file set before the camera started, now that can_init allows
		// initialization.
		if (configurationFile != null && !configurationFile.isEmpty()) {
			setConfigurationFile(configurationFile);
		}
	}

	@Override
	public void onCameraFrame(byte[] data) {

		// Frames are dropped while the previous one still awaits updateTracker or while the camera
		// is paused.
		if (must_track || !camera_going) {
			return;
		} else {
			mYuvFrameData.put(0, 0, data);
			// Converts NV21 to four-channel RGBA into mRgba, which updateTracker copies before
			// tracking.
			Imgproc.cvtColor(mYuvFrameData, mRgba, Imgproc.COLOR_YUV2RGBA_NV21, 4);
			
			must_track = true;
		}
	}

	/******************* IARMediaVisualTrackerListener ********************/
	
	@Override
	public void trackerInitializationCompleted(final boolean status, ARMediaVisualTracker tracker) {
		
		// Tracking starts and the projection reaches native rendering only on success.
		if (status) {
			armediaPlanarTracker.startTracker();
			armediaPlanarTracker.getProjectionMatrix(proj_matrix);
			
			nativeSetProjectionMatrix(proj_matrix);
		}

		if (listener_tracking != null) {
			
			// The indicator change is posted with runOnUiThread, while the listener is called
			// directly on the current thread, possibly before the indicator hides.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (showActivityIndicatorWhenBusy && activityIndicator != null) {
						activityIndicator.setVisibility(ProgressBar.GONE);
					}
				}
			});
			
			listener_tracking.trackingInitializedWithStatus(status, tracker);
		} else {
			// Without a tracking listener the activity reports failures itself with a dialog.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (showActivityIndicatorWhenBusy && activityIndicator != null) {
						activityIndicator.setVisibility(ProgressBar.GONE);
					}
					// Only a failed initialisation is told to the user.
					if (status) return;

					AlertDialog.Builder builder = new AlertDialog.Builder(
							ARMediaPlanarTrackerActivity.this);
					builder.setTitle("Initialization failed");
					builder.setMessage("Could not init the tracker.");
					builder.setNeutralButton("Close",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		}
	}

	/******************* IARMediaPlanarTrackerListener ********************/
	
	void setEnable(boolean b, String keyframe_name) {
		// Native code receives only the bare keyframe name.
		nativeSetEnable(b, lastPathComponent(keyframe_name));
	}

	@Override
	public void trackerFoundKeyframeWithName(String name, ARMediaVisualTracker planarTracker) {
		
		// Forwarded only when a planar listener is set; otherwise found events go nowhere.
		if (listener_planar != null) {
			listener_planar.trackerFoundKeyframeWithNameWithData(name, planarTracker);
		}
	}

	@Override
	public void trackerLostKeyframeWithName(String name, ARMediaVisualTracker planarTracker) {
			
		if (listener_planar != null) {
			listener_planar.trackerLostKeyframeWithNameWithData(name, planarTracker);
		}
	}

	@Override
	public void trackerWillTrackFrameWithData(ARMediaVisualTracker planarTracker) {
		
		// Without a tracking listener the pre and post tracking notifications go nowhere.
		if (listener_tracking != null) {
			listener_tracking.preTrackingCallbackWithData(planarTracker);
		}
	}

	@Override
	public void trackerDidTrackFrameWithData(ARMediaVisualTracker planarTracker) {
		
		if (listener_tracking != null) {
			listener_tracking.postTrackingCallbackWithData(planarTracker);
		}
	}
}
