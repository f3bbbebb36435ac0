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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.cydarix.armedia.math.Vector3f;
import com.cydarix.armedia.sdk.tracking.ARMediaMotionTracker;
import com.cydarix.armedia.sdk.tracking.IARMediaMotionTrackerListener;

import java.io.File;
import java.nio.IntBuffer;
import java.util.Iterator;
import java.util.Objects;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Renders a panorama and its spot objects into a GLSurfaceView. While motion is enabled, each
 * frame takes its camera pose from the motion tracker's rotation matrix.
 */
public class ARMediaVRPanoramaActivity extends IARMediaOpenGLRendererListener implements IARMediaMotionTrackerListener {

	protected static final String TAG = "ARMEDIA_PANORAMA";
	
	/* Native calls */
	private static native void nativeSurfaceCreated();
	private static native void nativeDrawFrameNOCV();
	private static native void nativeSurfaceChanged(int width, int height);
	private static native void nativeStart();
	private static native void nativeStop();
	private static native void nativeDestroy();
	private static native void nativeSetFrameForTracking(long frame_image);
	private static native void nativeVideoFrame(byte[] yuv_data);
	private static native void nativeRotateFrame(int angle);
	private static native void nativePickObjectFromScreenLocation(float x, float y);
	private static native int nativeGetPickedObjectID();
	private static native void nativeSetEnableLighting(boolean enable_lighting);
	private static native boolean nativeDrawFrame(double[] rotate_matrix);
	private static native boolean nativeAddObject(int object_id);
	private static native void nativeRemoveObject(int object_id);
	private static native boolean nativeSetPanorama(String filename);
	private static native void nativeFitViewToObjects();
	private static native void nativeSetCameraFOV(float fov);
	private static native void nativeResetCameraFOV();
	private static native void nativeFlipHorizontal(boolean z);
	private static native void nativeFlipVertical(boolean z);
	private static native void nativeSetOffsetAngle(float offset_angle);
	private static native void nativeSetupForMotion(boolean v);
	private static native void nativeSetMotionCameraPosition(float eye_x, float eye_y, float eye_z, boolean added_motion);
	private static native void nativeRefreshCamera(boolean added_motion);
	
	/* Static definitions */
	static final float ARMEDIA_DEFAULT_DISTANCE = 25.0f;

	/* Class delegates */
	private IARMediaRenderingListener listener_rendering = null;
	private IARMediaMotionListener listener_tracking = null;
	
	private ARObject pickedObject = null;

	/* Class private variables */
	private boolean showActivityIndicatorWhenBusy = false;
	private ARMediaOpenGLRenderer ar_renderer = null;
	private Vector<ARObject> objects;
	private boolean must_take_screenshot = false;
	private Bitmap screenshot = null;
	private boolean camera_going = true;

	/**
	 * Reads the current frame back into a Bitmap. For a 1080x1920 surface that is 2,073,600 ints,
	 * about 8 MB per array, and three such arrays exist at once.
	 */
	@Override
	protected final void takeScreenshot(GL10 gl, int width, int height) {

		int screenshotSize = width * height;

		int bitmapSource[] = new int[screenshotSize];
		IntBuffer pixelBuffer = IntBuffer.allocate(screenshotSize);
		// glReadPixels returns rows bottom-up, so source row i is written to row height-1-i of the
		// bitmap.
		pixelBuffer.position(0);
		try
		{
			gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);
			int pixelsBuffer[] = new int[screenshotSize];
			pixelBuffer.get(pixelsBuffer);

			/* Flip vertically and swap red and blue channels */
			for (int i = 0; i < height; i++)
			{
				int offset1 = i * width;
				int offset2 = (height - i - 1) * width;
				for (int j = 0; j < width; j++)
				{
					// Only bits 0-7 and 16-23 are exchanged; alpha and green stay in place. For
					// example, 0xFF3366CC becomes 0xFFCC6633.
					int texturePixel = pixelsBuffer[offset1 + j];
					int blue = (texturePixel >> 16) & 0xff;
					int red = (texturePixel << 16) & 0x00ff0000;
					int pixelColor = (texturePixel & 0xff00ff00) | red | blue;
					bitmapSource[offset2 + j] = pixelColor;
				}
			}
		} 
		catch (Exception e) {
			// On failure neither screenshot nor the listener is touched, so getScreenshot still
			// returns the previous bitmap, or null.
			return;
		}

		// Assigned before the callback so that getScreenshot inside screenshotReady returns this
		// bitmap. The callback runs on the thread that called this method.
		screenshot = Bitmap.createBitmap(bitmapSource, width, height, Bitmap.Config.ARGB_8888);
		if(listener_rendering!=null)
			listener_rendering.screenshotReady();
	}

	/**
	 * @brief Starts a screenshot request.
	 * 
	 */
	public void takeScreenshot() {
		// Only queues the request; the result arrives later through screenshotReady. ar_renderer
		// exists only after onStart.
		this.ar_renderer.takeScreenshot();
	}

	/**
	 * @brief Adds the specified object to the scene
	 * 
	 * @param object The object to add to the scene
	 */
	private void addObject(ARObject object) {
		if (object==null) {
			return;
		}
		/* Do not add an object already in the scene */
		if (objects.contains(object))
			return;
		/* Establishes link on native side */
		boolean object_attached = nativeAddObject(object.getObjectIdentifier());
		// The object joins the list only when the native side accepted it, so the list mirrors the
		// native scene.
		if (object_attached)
			objects.add(object);
		else
			Log.i(TAG, "WARNING: could not add specified object.");
	}

	/**
	 * @brief Removes the specified object from the scene 
	 * @param object The object to remove from the scene
	 */
	private void removeObject(ARObject object) {
		if (object==null) {
			return;
		}
		// The native removal runs even for an object that was never in the list.
		objects.remove(object);
		nativeRemoveObject(object.getObjectIdentifier());
	}

	/**
	 * Adjusts the view to fit the scene
	 */
	private void fitViewToObjects()
	{
		nativeFitViewToObjects();
	}

	public void setPanorama(String panoramaFile)
	{
		// A missing file is ignored silently, and the native result is discarded.
		boolean file_exists = (new File(panoramaFile)).exists();
		if (file_exists){
			nativeSetPanorama(panoramaFile);
		}
	}

	public void setCameraFOV(float fov_degrees)
	{
		nativeSetCameraFOV(fov_degrees);
	}

	public void resetCameraFOV(float fov_degrees)
	{
		nativeResetCameraFOV();
	}

	public void flipHorizontal(boolean flip)
	{
		nativeFlipHorizontal(flip);
	}

	public void flipVertical(boolean flip)
	{
		nativeFlipVertical(flip);
	}

	public void setOffsetAngle(float angle)
	{
		nativeSetOffsetAngle(angle);
	}

	public void addSpotWithName(String name, String spotImage)
	{
		if ("".equals(name)||"".equals(spotImage))
			return;
		/* Search for it in the scene */
		for (ARObject obj : objects) {
			if (Objects.equals(obj.name, name)) {
				return;
			}
		}
		/* Here if the object is not there */
		ARObject object_spot = new ARObject(true);
		object_spot.setName(name);
		object_spot.setTranslation(new Vector3f(0,ARMEDIA_DEFAULT_DISTANCE,0));
		ARImage spot = new ARImage(spotImage, 5, 5);
		spot.setName(name);
		spot.setBillboard(true);
		object_spot.addChild(spot);
		boolean object_attached = nativeAddObject(object_spot.getObjectIdentifier());
		if (object_attached)
			objects.add(object_spot);
		else
			Log.i(TAG, "WARNING: could not add specified object.");
		// The view is refitted after every call, even when the native attach failed.
		fitViewToObjects();
	}

	public void removeSpotWithName(String name)
	{
		if (name==null)
			return;
		// Removal goes through the iterator so the Vector can shrink during the walk. Every
		// matching object is removed, not just the first.
		Iterator<ARObject> iterator = objects.iterator();
		while (iterator.hasNext()) {
			ARObject obj = iterator.next();
			if (Objects.equals(obj.name, name)) {
				nativeRemoveObject(obj.getObjectIdentifier());
				iterator.remove();
			}
		}
	}

	public void moveSpotWithNameToAngle(String name, float angle)
	{
		for (ARObject obj : objects) {
			if (Objects.equals(obj.name, name)) {
				// Angle is in degrees, measured from +Y towards +X. Horizontal distance and z are
				// kept; for example, d=25 and angle 90 gives (25, 0), and angle 45 gives about
				// (17.68, 17.68).
				float current_distance_xy = (float)Math.sqrt(obj.translation.x*obj.translation.x + obj.translation.y*obj.translation.y);
				angle = 90-angle;
				float x = (float)(Math.cos(Math.toRadians(angle))*current_distance_xy);
				float y = (float)(Math.sin(Math.toRadians(angle))*current_distance_xy);
				obj.setTranslation(new Vector3f(x,y,obj.translation.z));
			}
		}
	}

	public void moveSpotWithNameToElevation(String name, float elevation)
	{
		for (ARObject obj : objects) {
			if (Objects.equals(obj.name, name)) {
				// Elevation is in degrees, and the spot is put back on a sphere of radius
				// ARMEDIA_DEFAULT_DISTANCE whatever its old distance was. Elevation 30 gives
				// z=12.5 and a horizontal distance of about 21.65. The horizontal direction is
				// kept.
				float z = (float)Math.sin(Math.toRadians(elevation))*ARMEDIA_DEFAULT_DISTANCE;
				float new_distance_xy =(float) Math.cos(Math.toRadians(elevation))*ARMEDIA_DEFAULT_DISTANCE;
				float current_angle_xy = (float)Math.atan2(obj.translation.y,obj.translation.x);
				float x = (float)Math.cos(current_angle_xy)*new_distance_xy;
				float y = (float)Math.sin(current_angle_xy)*new_distance_xy;
				obj.setTranslation(new Vector3f(x,y,z));
			}
		}
	}

	/** 
	 * @brief Pause motion tracker */
	public void pauseTracker()
	{
		// Only the tracker is stopped; motionEnabled is unchanged, so onResume restarts tracking
		// when motion is on.
		if (armediaMotionTracker!=null){
			armediaMotionTracker.stopTracker();
		}
	}

	/** 
	 * @brief Resume motion tracker */
	public void resumeTracker()
	{
		if (armediaMotionTracker!=null){
			armediaMotionTracker.startTracker();
		}
	}

	/**
	 * @brief Updates the pose from the motion tracker (if motion is enabled) and draws the frame.
	 */
	@Override
	public void updateTracker() {
		// With motion off, rotate_matrix keeps the last pose it received; before any pose arrives
		// it holds the zeros from allocation.
		if (motionEnabled&&armediaMotionTracker!=null) {
			armediaMotionTracker.track();
			armediaMotionTracker.getPose(rotate_matrix);
		}

		if (listener_rendering!=null)
			listener_rendering.preRenderingCallback();

		nativeDrawFrame(rotate_matrix);

		if (listener_rendering!=null)
			listener_rendering.postRenderingCallback();
		
	}

	/* Motion tracking specific variabiles */
	private boolean motionEnabled;
	protected ARMediaMotionTracker armediaMotionTracker;
	/**
	 * 16 doubles, a 4x4 matrix filled by getPose and handed to the native draw.
	 */
	private double[] rotate_matrix;

	/**
	 * The order is mirrored: the native side is set up before the tracker starts, and the tracker
	 * stops before the native side is reset.
	 */
	public void enableMotion(boolean v)
	{
		motionEnabled = v;
		if (motionEnabled) {
			nativeSetupForMotion(true);
			if (armediaMotionTracker!=null){
				armediaMotionTracker.startTracker();
			}
		}
		else {
			if (armediaMotionTracker!=null){
				armediaMotionTracker.stopTracker();
			}
			nativeSetupForMotion(false);
		}

	}
	
	public void setMotionCameraPosition(float eye_x, float eye_y, float eye_z) {
		// The current motionEnabled value is passed as added_motion.
		nativeSetMotionCameraPosition(eye_x, eye_y, eye_z, motionEnabled);
	}

	public void refreshCamera(boolean added_motion) {
		nativeRefreshCamera(added_motion);
	}

	/* Class setters */
	/** Set listeners functions */
	public void setTrackingListener(IARMediaMotionListener l) {
		listener_tracking = l;
	}
	public void setRenderingListener(IARMediaRenderingListener l) {
		listener_rendering = l;
	}

	/** Set properties functions */
	public void mustShowActivityIndicatorWhenBusy(boolean activity_indicator) {
		showActivityIndicatorWhenBusy = activity_indicator;
	}

	/** 
	 * @brief Return the object (if present) the user has "picked" with the display. The function pickObjectFrom screenLoction(...) must be called before calling this one.
	 */
	public ARObject getPickedObject() {
		return pickedObject;
	}

	/** Get properties functions */
	public Bitmap getScreenshot() {

		return screenshot;
	}

	private String applicationKey;
	public void setApplicationKey(String key) {
		applicationKey = key;
		// A key set before onCreate is only stored, because the tracker created in onCreate is not
		// given it.
		if (armediaMotionTracker!=null)
			armediaMotionTracker.setKey(key);
	}
	public String getApplicationKey() {
		return applicationKey;
	}

	private ViewGroup arView;
	/**
	 * Takes effect only if set before onStart. All existing children of the group are removed
	 * there.
	 */
	public void setARView(ViewGroup v) {
		arView = v;
	}
	public ViewGroup getARView() {
		return arView;
	}

	static {
		// Runs once at class initialization, before any native method can be called. A missing
		// library fails class loading.
		System.loadLibrary("opencv_java");
		System.loadLibrary("ARMediaRendering");
	}

	private ProgressBar activityIndicator;
	private boolean can_init;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		/* Create objects vector */
		objects = new Vector<ARObject>();

		// Registering this activity as listener is what routes trackerInitializationCompleted
		// here.
		armediaMotionTracker = new ARMediaMotionTracker(this);
		armediaMotionTracker.setInitMotionListener(this);
		
		// Allocated before enableMotion and before any frame, since updateTracker passes it to
		// native code.
		rotate_matrix = new double[16];
		activityIndicator = new ProgressBar(this);
		activityIndicator.setIndeterminate(true);
		activityIndicator.setVisibility(View.GONE);
		/* Enable motion by default */
		enableMotion(true);
	}

	private GLSurfaceView glView;
	private int camera_width;
	private int camera_height;
	/** 
	 * @brief Remember to call this method in your custom activity implementation, along with your code. */
	@Override
	protected void onStart() {
		super.onStart();

		// A new renderer and view are made on every onStart.
		ar_renderer = new ARMediaOpenGLRenderer(this);
		glView = new GLSurfaceView(this);
		// RGBA 8888 with a 16-bit depth buffer and no stencil. The translucent format lets content
		// behind the surface show through.
		glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		glView.setRenderer(ar_renderer);
		glView.setZOrderMediaOverlay(true);

		ViewGroup.LayoutParams rlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		ViewGroup.LayoutParams rlp_progress = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		//we got the container, now add the view on it
		if (arView!=null) {
			arView.removeAllViews();
			// The GL view goes at index 0, so the progress bar at index 1 draws above it.
			arView.addView(glView,0,rlp);
			arView.addView(activityIndicator,1,rlp_progress);
		}
		else {
			ViewGroup v = (ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content);
			v.addView(glView,0,rlp);
			v.addView(activityIndicator,1,rlp_progress);
		}

		nativeStart();

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int w = size.x;
		int h = size.y;

		// The display size is used until surfaceChanged reports the real surface size.
		nativeSurfaceChanged(w, h);

		if (showActivityIndicatorWhenBusy)
			activityIndicator.setVisibility(View.VISIBLE);

		/* Initialize the motion tracker */
		armediaMotionTracker.initTracker();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		if (motionEnabled&&armediaMotionTracker!=null) {
			armediaMotionTracker.stopTracker();
		}

		if (glView!=null)
			glView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (motionEnabled&&armediaMotionTracker!=null) {
			armediaMotionTracker.startTracker();
		}

		if (glView!=null)
			glView.onResume();
	}

	/** 
	 * @brief Remember to call this method in your custom activity implementation, along with your code. */
	@Override
	public void onStop() {
		super.onStop();
		nativeStop();
		// onStart adds these to the content again when the screen comes back, so they leave it here.
		ViewGroup v = (ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content);
		v.removeView(glView);
		v.removeView(activityIndicator);
	}

	/** 
	 * @brief Remember to call this method in your custom activity implementation, along with your code. */
	@Override
	public void onDestroy() {
		super.onDestroy();
		nativeDestroy();

		if (armediaMotionTracker!=null){
			armediaMotionTracker.stopTracker();
			armediaMotionTracker.cleanupTracker();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		change_config_called = true;
	}

	private boolean change_config_called = false;

	@Override
	public void surfaceCreated() {
		nativeSurfaceCreated();
	}
	@Override
	public void surfaceChanged(int w, int h) {
		nativeSurfaceChanged(w, h);
		if (change_config_called) {
			change_config_called = false;
		}
	}
	@Override
	public void initAREnvironment() {
		rotateGLFrame();
	}
	
	/**
	 * May arrive off the UI thread, so all view changes go through runOnUiThread. With a listener,
	 * the tracker starts whatever the status is. Without one, the tracker is not started and a
	 * failed initialisation is shown in a dialog.
	 */
	public void trackerInitializationCompleted(boolean status, ARMediaMotionTracker tracker) {
		if (listener_tracking != null) {
			/* Update view  in UI thread */
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (showActivityIndicatorWhenBusy&&activityIndicator!=null)
						activityIndicator.setVisibility(View.GONE);
				}
			});
			/* Start tracker */
			armediaMotionTracker.startTracker();
			enableMotion(true);
			/* Notify the listener */
			listener_tracking.trackingInitializedWithStatus(status);
		}
		else {
			/* Update view  in UI thread */
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (showActivityIndicatorWhenBusy&&activityIndicator!=null)
						activityIndicator.setVisibility(View.GONE);
					if (status) return;
					/* Present error because we have no listener to delegate decisions */
					AlertDialog.Builder dialog_builder = new AlertDialog.Builder(ARMediaVRPanoramaActivity.this);
					dialog_builder.setTitle("Initialization failed");
					dialog_builder.setMessage("Could not init the tracker.");
					dialog_builder.setNeutralButton("Close", new DialogInterface.OnClickListener() {
						// An empty handler is enough, because the dialog button dismisses the
						// dialog by itself.
						public void onClick(DialogInterface dialog, final int whichButton) {
						}
					});
					dialog_builder.create().show();
				}
			});
		}
	}

	/**
	 * This method rotates the GL frame for the current display rotation and adjusts billboarded objects
	 */

	private void rotateGLFrame() {

		int display_mode = this.getResources().getConfiguration().orientation;

		int orient = this.getWindowManager().getDefaultDisplay().getRotation();

		// Resulting frame angles: ROTATION_0 gives 0, ROTATION_90 gives -90, ROTATION_180 gives
		// 180, and ROTATION_270 gives 90. Any other value sends no rotation.
		int rot = 0;
		if (orient==Surface.ROTATION_0) {//portrait
			rot = 0;
			if (display_mode==Configuration.ORIENTATION_LANDSCAPE)
				nativeRotateFrame(rot);
			else
				nativeRotateFrame(rot);
		}
		else if (orient==Surface.ROTATION_90) {//landscape
			rot = 90;
			if (display_mode==Configuration.ORIENTATION_PORTRAIT)
				nativeRotateFrame(rot - 180);
			else
				nativeRotateFrame(rot - 180);
		}
		else if (orient==Surface.ROTATION_180) {
			rot = 180;
			if (display_mode==Configuration.ORIENTATION_LANDSCAPE)
				nativeRotateFrame(rot);
			else
				nativeRotateFrame(rot);
		}
		else if (orient==Surface.ROTATION_270) {//landscape
			rot = 270;
			if (display_mode==Configuration.ORIENTATION_PORTRAIT)
				nativeRotateFrame(rot - 180);
			else
				nativeRotateFrame(rot - 180);
		}

		System.out.println("INTERFACE ORIENTATION: " + objects.size());
		/* Adjust billboard for the new orientation found */
		for (ARObject ar_object : objects) {
			ar_object.adjustBillboardForOrientation(orient);
		}
	}

	/**
	 * @brief This function identifies in the scene the object picked from the [x,y] coordinates
	 * The object coordinates are obtained from a touch over the AR view
	 *
	 * @param touch_location The [x, y] coordinates of the touched point
	 */
	public void pickObjectFromScreenLocation(Point touch_location) {
		nativePickObjectFromScreenLocation(touch_location.x, touch_location.y);
		/* Get picked object ID */
		int picked_object_id = nativeGetPickedObjectID();
		// -1 means nothing was hit, and that clears pickedObject. A hit with no matching object
		// leaves the previous pick in place.
		if (picked_object_id!=-1) {
			/* Find the object with specified ID */
			for (ARObject obj : objects) {
				/* Focus on the eventual first visible object child with given id */
				if (obj.getAllChildren().firstElement().getObjectIdentifier()==picked_object_id) {
					pickedObject = obj.getAllChildren().firstElement();
					break;
				}	
			}
		}
		else 		pickedObject = null;
	}
}
