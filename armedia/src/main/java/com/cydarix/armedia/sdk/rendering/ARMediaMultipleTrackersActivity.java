/*
 * Shows the camera picture with 3D objects drawn over it by a native renderer, with the objects
 * placed by named visual trackers that each run in object or planar mode. onCameraFrame converts
 * each NV21 camera buffer into the RGBA Mat mRgba and raises must_track. updateTracker, run for
 * each render, copies that frame into trackedFrame, runs every tracker on it, sends each pose to
 * the native side, clears must_track and draws the frame. Objects are attached by target name
 * (tracker name or keyframe file name), and the maps for this are created in onCreate and dropped
 * in onDestroy. Trackers added before onStart are initialized there through initTrackers, and
 * again after a configuration change.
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
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.cydarix.armedia.sdk.tracking.ARMediaObjectTracker;
import com.cydarix.armedia.sdk.tracking.ARMediaPlanarTracker;
import com.cydarix.armedia.sdk.tracking.ARMediaVisualTracker;
import com.cydarix.armedia.sdk.tracking.ARMediaVisualTrackersManager;
import com.cydarix.armedia.sdk.tracking.IARMediaObjectTrackerListener;
import com.cydarix.armedia.sdk.tracking.IARMediaPlanarTrackerListener;
import com.cydarix.armedia.sdk.tracking.IARMediaVisualTrackerListener;

import java.io.File;
import java.nio.IntBuffer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Activity that renders AR objects over the camera preview, driven by
 * several visual trackers (object and planar).
 */

public class ARMediaMultipleTrackersActivity extends IARMediaOpenGLRendererCameraListener
        implements IARMediaVisualTrackerListener, IARMediaObjectTrackerListener, IARMediaPlanarTrackerListener {

    // -- tag for debugging
    protected static final String TAG = "ARMEDIA_MULTI_OBJECT_RENDERING";

    // Native methods for communicating with ARMedia SDK core
    private static native void nativeSurfaceCreated();

    private static native void nativeDrawFrameNOCV();

    private static native void nativeSurfaceChanged(int w, int h);

    private static native void nativeStart();

    /**
     * Takes the address of an OpenCV Mat, as updateTracker passes trackedFrame.nativeObj.
     */
    private static native void nativeDrawFrame(long cvImage);

    /**
     * The pose arrays passed to these calls are the 16-element pose_matrix allocated in onCreate.
     */
    private static native void nativeShowModelObjectTracekr(double [] pose_matrix, String target_name);

    private static native void nativeHideModelForObjectTracekr();

    private static native void nativeShowModelForPlanarTracekr(double [] pose_matrix, String keyframe_name);

    private static native void nativeHideModelForPlanarTracekr();

    private static native void nativeHideAllModels();

    private static native void nativeDrawFrameForObject(boolean is_tracking, double[] pose_matrix, String target_name);

    private static native void nativeDrawFrameForPlanar(boolean is_tracking, double[] pose_matrix, String keyframe_name);

    private static native void nativeStop();

    private static native void nativeDestroy();

    private static native void nativeRotateFrame(int angle);

    private static native void nativeSetProjectionMatrix(double [] pm);

    private static native void nativeSetFrameForTracking(long image);

    private static native void nativeVideoFrame(byte [] pixels);

    private static native void nativeSetCameraSize(int w,int h);

    private static native void nativeSetPointCloudFilePath(String absolutefilepath);

    private static native void nativeTogglePointCloud(boolean show);

    private static native void nativeRemovePointCloud();

    private static native void nativePickObjectFromScreenLocation(float x,float y);

    private static native int nativeGetPickedObjectID();

    /**
     * Returns whether the native side attached the object; the Java bookkeeping in
     * addObjectForTrackerWithName depends on it.
     */
    private static native boolean nativeAddObjectForTrackerWithName(int  objectHandle, String targetName);

    private static native boolean nativeAddObjectToKeyframe(int objectHandle, String filepath);

    private static native void nativeRemoveObjectFromTrackerWithName(int  objectHandle, String targetName);

    private static native void nativeRemoveObjectFromKeyframe(int  objectHandle, String filepath);

    private static native void nativeSetSizeForKeyframe(String filename,float x,float y);

    private static native void nativeSetupTargetDataForTrackerWithName(String target_name);

    private static native void nativeSetupTargetDataForKeyframeWithName(String filename,boolean has_custom_size, float x, float y);


    /**
     * Read in togglePointcloudForObjectTrackerWithName; while false, each toggle first sends the
     * point cloud file path to the native side.
     */
    private boolean point_cloud_initialized = false;

    /**
     * Renderer used to render 3D object on video
     */

    private ARMediaOpenGLRenderer ar_renderer = null;

    // openGL

    /**
     * OpenGL Camera surface
     **/

    private ARMediaOpenGLCamera camSurface;

    /**
     * OpenGL super view
     */

    private GLSurfaceView glView;

    /**
     * selected object by user
     */

    private ARObject pickedObject = null;

    /**
     * rendering callback
     */

    private IARMediaRenderingListener renderingListener = null;

    /**
     * tracking callback
     */

    private IARMediaTrackingListener trackingListener = null;

    /**
     * object callback
     */

    private IARMediaObjectListener objectListener = null;

    /**
     * planar callback
     */

    private IARMediaPlanarListener planarListener = null;

    /**
     * Activity Indicator whenever tracker is busy finding target
     */

    private ProgressBar activityIndicator;

    /**
     * Set this boolean value to true if application wants to show an activityIndicator when tracker is busy.
     */

    private boolean showActivityIndicatorWhenBusy = false;

    /**
     * Screenshot request flag
     */
    private boolean must_take_screenshot = false;

    /**
     * Screenshot image (default null)
     */
    private Bitmap screenshot = null;

    /**
     * key for ARMedia SDK
     */
    private String applicationKey;

    /**
     * whether the tracker should get image at 640x480 or not. (lower resolution provides better speed.)
     */
    private boolean highResolution = false;

    /**
     * the view used to show the camera in it
     */
    private ViewGroup renderingView;

    /**
     * should camera still be getting frame or not
     */

    private boolean camera_going = true;

    /**
     * Set by onConfigurationChanged and cleared by the next surfaceChanged, which then reruns
     * initTrackers once.
     */
    private boolean change_config_called = false;

    /**
     * Each attached object appears here once, however many targets hold it; used for picking and
     * for billboard updates on rotation.
     */
    private Vector<ARObject> objects;

    /**
     * Keys are tracker names or keyframe file names (last path component only); values are the
     * objects attached to that target.
     */
    private HashMap<String, Vector<ARObject>> targets_objects;

    /**
     * Custom keyframe sizes by file name, stored by setSizeForKeyframe and read when the
     * keyframe's target data is created.
     */
    private HashMap<String, Size> targets_keyframes_sizes;

    /**
     * Created lazily by the first add*TrackerWithName call; while null, the tracker methods below
     * return early or only log.
     */
    ARMediaVisualTrackersManager trackers_manager = null;

    /**
     * Registering alone does not initialize the tracker; initTrackers, run from onStart,
     * initializes those registered by then.
     */
    public void addObjectTrackerWithName(String tracker_name) {
        if (trackers_manager == null)
            trackers_manager = new ARMediaVisualTrackersManager(this);

        trackers_manager.addVisualTrackerWithNameAndMode(tracker_name, ARMediaVisualTracker.ARMediaTrackingMode.ObjectTracking);
    }

    /**
     * Same as addObjectTrackerWithName but registers the tracker in planar mode.
     */
    public void addPlanarTrackerWithName(String tracker_name) {
        if (trackers_manager == null)
            trackers_manager = new ARMediaVisualTrackersManager(this);

        trackers_manager.addVisualTrackerWithNameAndMode(tracker_name, ARMediaVisualTracker.ARMediaTrackingMode.PlanarTracking);
    }

    /**
     * Does nothing before any tracker has been added.
     */
    public void removeVisualTrackerWithName(String tracker_name) {
        if (trackers_manager == null) return;

        trackers_manager.removeVisualTrackerWithName(tracker_name);
    }

    /**
     * return all objects to user
     */

    public Vector<ARObject> getObjects() {
        // Returns the activity's own vector, the same one used for picking and orientation
        // updates.
        return objects;
    }

    /**
     * return the user selected object
     */

    public ARObject getPickedObject() {
        return pickedObject;
    }

    /**
     * setting a rendering callback object
     */

    public void setRenderingListener(IARMediaRenderingListener listener) {
        renderingListener = listener;
    }

    /**
     * setting a tracking callback object
     */

    public void setTrackingListener(IARMediaTrackingListener listener) {
        trackingListener = listener;
    }

    /**
     * setting a Object callback object
     */

    public void setObjectListener(IARMediaObjectListener listener) {
        objectListener = listener;
    }

    /**
     * setting a planar callback object
     */

    public void setPlanarListener(IARMediaPlanarListener listener) {
        planarListener = listener;
    }

    /**
     * Read only when a tracker finishes initializing, to hide the activity indicator.
     */
    public void mustShowActivityIndicatorWhenBusy(boolean flag) {
        showActivityIndicatorWhenBusy = flag;
    }

    /**
     * @return screenshot bitmap
     */
    public Bitmap getScreenshot() {
        // Null until the GL screenshot has completed; renderingListener.screenshotReady marks when
        // a new bitmap is set.
        return screenshot;
    }

    /**
     * @param key application key passed on to the trackers
     */
    public void setApplicationKey(String key) {
        // The key is kept so initTrackers can pass it to trackers added later; trackers that
        // already exist receive it at once.
        applicationKey = key;

        if (trackers_manager != null) {

            Collection<ARMediaVisualTracker> trackers = trackers_manager.getVisualTrackers();

            // A manager with no trackers yet leaves the loop below empty, so only the stored key
            // takes effect.
            if (trackers.size() == 0)
                Log.i(TAG, "WARNING: Cannot set key for trackers yet.");

            for (ARMediaVisualTracker tracker : trackers) {
                tracker.setKey(applicationKey);
            }

        } else Log.i(TAG, "WARNING: Cannot set key for trackers yet.");
    }

    /**
     * @return the key of ARMedia Module
     */
    public String getApplicationKey() {
        return applicationKey;
    }

    /**
     * Must be set before onStart to affect the camera size chosen there;
     * setConfigurationFileForVisualTrackerWithName also reads it.
     */
    public void setHighResolution(boolean flag) {
        highResolution = flag;
    }

    /**
     * If set before onStart, the camera and GL views go into this group and its earlier children
     * are removed; otherwise they go into the window's content view.
     */
    public void setARView(ViewGroup view) {
        renderingView = view;
    }

    public ViewGroup getARView() {
        return renderingView;
    }


    static {
        // Both libraries load once, when the class is initialized, before any native method can be
        // called.
        System.loadLibrary("opencv_java");
        System.loadLibrary("ARMediaRendering");
    }

    /**
     * The last camera frame the trackers ran on; nativeDrawFrame draws it on every render, even
     * without a new frame.
     */
    private Mat trackedFrame = new Mat();
    private boolean is_tracking;
    /**
     * The handshake between onCameraFrame and updateTracker: true means mRgba holds a frame not
     * yet tracked. Being volatile, a write in one callback is seen by the other even across
     * threads.
     */
    private volatile boolean must_track;
    private int camera_width;
    private int camera_height;
    private boolean can_init;

    /**
     * Buffers hold one int per pixel; at 1080x1920 that is 2,073,600 ints, about 8 MB, for each of
     * the two arrays.
     */
    @Override
    protected final void takeScreenshot(GL10 gl, int glWidth, int glHeight) {

        int screenshotSize = glWidth * glHeight;
        int[] screenshotBuffer = new int[screenshotSize];
        int[] screenshotSource = new int[screenshotSize];
        int offset1;
        int offset2;
        int stride;

        IntBuffer screenshotBufferData = IntBuffer.wrap(screenshotBuffer);
        screenshotBufferData.position(0);

        try {
            // Reads RGBA bytes into ints; on a little-endian device each int then holds A, B, G, R
            // from the high byte to the low byte.
            gl.glReadPixels(0, 0, glWidth, glHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, screenshotBufferData);

            int texturePixel; // A pixel as read from the texture
            int blue; // Blue channel of the pixel
            int red; // Red channel of the pixel
            int pixel; // Alpha, red, green and blue channels of the pixel

            // Flip the image vertically and swap the red and blue channels.
            for (int i = 0; i < glHeight; i++) {
                // GL rows start at the bottom and Bitmap rows at the top, so row i goes to row
                // height-1-i; with height 4, row 0 becomes row 3.
                offset1 = i * glWidth;
                offset2 = (glHeight - i - 1) * glWidth;
                for (int j = 0; j < glWidth; j++) {
                    texturePixel = screenshotBuffer[offset1 + j];
                    // Example: read value 0xFF332211 (R=0x11, G=0x22, B=0x33) gives blue 0x33 and
                    // red 0x110000, so pixel = 0xFF002200 | 0x110000 | 0x33 = 0xFF112233, the ARGB
                    // form.
                    blue = (texturePixel >> 16) & 0xff;
                    red = (texturePixel << 16) & 0xff0000;
                    pixel = (texturePixel & 0xff00ff00) | red | blue;
                    screenshotSource[offset2 + j] = pixel;
                }
            }
        } catch (Exception e) {
            // In case of an exception, do nothing
            return;
        }

        // On failure the early return above keeps the previous screenshot and sends no callback.
        screenshot = Bitmap.createBitmap(screenshotSource, glWidth, glHeight, Bitmap.Config.ARGB_8888);

        if (renderingListener != null) {
            renderingListener.screenshotReady();
        }
    }

    /**
     * Answer the last path component.
     */
    private String lastPathComponent(String path_complete) {

        // Example: "a/b/kf.png" gives "kf.png"; a string without '/' comes back whole, and since
        // split drops trailing empty parts, "a/b/" gives "b".
        String[] path = path_complete.split("/");
        String keyframe_name = path[path.length - 1];

        return keyframe_name;
    }

    /**
     * Add an object to be displayed with specified tracker (name or file path)
     */
    public void addObjectForTrackerWithName(ARObject object, String targetName) {

        // Returns early before onCreate or after onDestroy, when the collections are null.
        if (object == null || objects == null || targets_objects == null || targetName == null)
            return;

        // The first object for a target creates its empty list and the native target data.
        if (!targets_objects.containsKey(targetName))
            setupTargetDataForTrackerWithName(targetName);

        if (targets_objects == null) {
            Log.i("WARNING", "must init structures before adding objects to any tracker.");
            return;
        }

        // Attaching the same object to the same target twice is ignored.
        if (targets_objects.get(targetName).contains(object)) {
            Log.i("WARNING", "object already added to specified tracker (won't add again).");

            return;
        }

        targets_objects.get(targetName).add(object);
        // The object is attached on the native side by its integer identifier.
        boolean object_attached = nativeAddObjectForTrackerWithName(object.getObjectIdentifier(), targetName);
        // objects keeps each object once, however many targets it is attached to, so that removal
        // from the last target takes it out.
        if (!object_attached) Log.i(TAG, "WARNING: could not add specified object.");
        else if (!objects.contains(object))
            objects.add(object);
    }

    /**
     * Keyframes are keyed by file name only, so "/x/kf.png" and "/y/kf.png" share one entry.
     */
    public void addObjectToKeyframe(ARObject object, String filepath) {
        if (object == null || filepath == null)
            return;

        String rel_filename = lastPathComponent(filepath);

        // Creating the keyframe data here uses any size set earlier through setSizeForKeyframe.
        if (!targets_objects.containsKey(rel_filename))
            setupTargetDataForKeyframeWithName(rel_filename);

        if (targets_objects == null) {
            Log.i("WARNING", "must init structures before adding objects to any keyframe.");
            return;
        }

        if (targets_objects.get(rel_filename).contains(object)) {
            Log.i("WARNING", "object already added to specified keyframe (won't add again).");

            return;
        }

        targets_objects.get(rel_filename).add(object);
        boolean object_attached = nativeAddObjectToKeyframe(object.getObjectIdentifier(), rel_filename);
        // objects keeps each object once, however many targets it is attached to, so that removal
        // from the last target takes it out.
        if (!object_attached) Log.i(TAG, "WARNING: could not add specified object.");
        else if (!objects.contains(object))
            objects.add(object);
    }

    /**
     * Remove an object to be displayed with specified tracker (if added) (name or file path)
     */
    public void removeObjectFromTrackerWithName(ARObject object, String targetName) {

        // Unknown target names are ignored silently.
        if (object == null || objects == null || targets_objects == null || targetName == null || !targets_objects.containsKey(targetName))
            return;

        // The native side is told first, then the object leaves this target's list.
        nativeRemoveObjectFromTrackerWithName(object.getObjectIdentifier(), targetName);

        targets_objects.get(targetName).remove(object);

        boolean can_remove_from_objects = true;
        // The object stays in objects while any other target still holds it; attached to "A" and
        // "kf.png", removal from "A" keeps it listed.
        for (Vector<ARObject> other_target_objects : targets_objects.values()) {
            if (other_target_objects.contains(object)) {
                can_remove_from_objects = false;
                break;
            }
        }

        if (can_remove_from_objects)
            objects.remove(object);
    }

    /**
     * Same as removeObjectFromTrackerWithName, with the path reduced to its file name first.
     */
    public void removeObjectFromKeyframe(ARObject object, String filepath) {

        if (object == null || filepath == null)
            return;

        String rel_filename = lastPathComponent(filepath);
        if (!targets_objects.containsKey(rel_filename))
            return;

        nativeRemoveObjectFromKeyframe(object.getObjectIdentifier(), rel_filename);

        targets_objects.get(rel_filename).remove(object);

        boolean can_remove_from_objects = true;
        for (Vector<ARObject> other_target_objects : targets_objects.values()) {
            if (other_target_objects.contains(object)) {
                can_remove_from_objects = false;
                break;
            }
        }

        if (can_remove_from_objects)
            objects.remove(object);
    }

    /**
     * To be used at setup, the size must be set before the first addObjectToKeyframe for that
     * file; later calls still reach the native side directly.
     */
    public void setSizeForKeyframe(Size size, String filepath) {
        if (filepath == null)
            return;

        // A width or height of zero or less is rejected without storing anything.
        if (size.getWidth() <= 0 || size.getHeight() <= 0) {
            Log.i("WARNING", "size not valid for keyframe.");
            return;
        }

        String rel_filename = lastPathComponent(filepath);

        // The size is stored by file name so setupTargetDataForKeyframeWithName can pass it as a
        // custom size when the keyframe's data is created later. The native side is also told at
        // once.
        targets_keyframes_sizes.put(rel_filename, size);

        nativeSetSizeForKeyframe(rel_filename, size.getWidth(), size.getHeight());
    }

    /**
     * Adds an empty object list for the name, then creates the native target data; a name already
     * present is logged and left as is.
     */
    private void setupTargetDataForTrackerWithName(String target_name) {

        if (objects == null || targets_objects == null || target_name == null)
            return;

        if (targets_objects.keySet().contains(target_name)) {
            Log.i("WARNING", "Target data already created for specified target: " + target_name);
            return;
        }

        targets_objects.put(target_name, new Vector<ARObject>());

        nativeSetupTargetDataForTrackerWithName(target_name);
    }

    /**
     * Takes a path or a file name; both reduce to the same key through lastPathComponent.
     */
    private void setupTargetDataForKeyframeWithName(String filepath) {

        if (objects == null || targets_objects == null || filepath == null)
            return;

        String rel_filename = lastPathComponent(filepath);

        if (targets_objects.keySet().contains(rel_filename)) {
            Log.i("WARNING", "Target data already created for specified target: " + rel_filename);
            return;
        }

        targets_objects.put(rel_filename, new Vector<ARObject>());

        // With a stored size the native setup gets it as a custom size; otherwise the flag is
        // false and both sizes are zero.
        if (targets_keyframes_sizes.keySet().contains(rel_filename)) {
            Size custom_size = targets_keyframes_sizes.get(rel_filename);

            float sx = custom_size.getWidth();
            float sy = custom_size.getHeight();

            nativeSetupTargetDataForKeyframeWithName(rel_filename, true, sx, sy);
        } else {
            nativeSetupTargetDataForKeyframeWithName(rel_filename, false, 0.0f, 0.0f);
        }
    }

    /**
     * The named tracker must be an object tracker; the cast fails for a planar one.
     */
    public void togglePointcloudForObjectTrackerWithName(boolean status, String name) {
        if (trackers_manager == null) return;

        ARMediaObjectTracker tracker = (ARMediaObjectTracker) trackers_manager.getVisualTrackerWithName(name);

        if (tracker == null) {
            Log.i("WARNING", "cannot find tracker with specified name.");
            return;
        }

        // The point cloud file is looked up in the same directory as the tracker's configuration file.
        if (point_cloud_initialized == false) {
            // Example: configuration "/sdcard/ar/config.xml" gives directory "/sdcard/ar", joined
            // with the tracker's point cloud file name.
            String pointcloudPath = new File(tracker.getConfigurationFile()).getParent();
            nativeSetPointCloudFilePath(pointcloudPath + File.separator + tracker.getPointcloudFileName());
        }
        nativeTogglePointCloud(status);
    }

    /**
     * Stops only the named tracker; an unknown name does nothing.
     */
    public void pauseTrackerWithName(String name) {
        if (trackers_manager == null) return;

        ARMediaVisualTracker tracker = trackers_manager.getVisualTrackerWithName(name);

        if (tracker != null)
            tracker.stopTracker();
    }

    public void resumeTrackerWithName(String name) {
        if (trackers_manager == null) return;

        ARMediaVisualTracker tracker = trackers_manager.getVisualTrackerWithName(name);

        if (tracker != null)
            tracker.startTracker();
    }

    /**
     * Stops every registered tracker; the camera keeps delivering frames.
     */
    public void pauseTrackers() {
        if (trackers_manager == null) return;

        Collection<ARMediaVisualTracker> trackers = trackers_manager.getVisualTrackers();

        for (ARMediaVisualTracker tracker : trackers) {
            tracker.stopTracker();
        }
    }

    public void resumeTrackers() {
        if (trackers_manager == null) return;

        Collection<ARMediaVisualTracker> trackers = trackers_manager.getVisualTrackers();

        for (ARMediaVisualTracker tracker : trackers) {
            tracker.startTracker();
        }
    }

    /**
     * Only gates onCameraFrame; rendering goes on, redrawing the last tracked frame.
     */
    public void pauseCamera() {
        camera_going = false;
    }

    public void resumeCamera() {
        camera_going = true;
    }

    /**
     * Stops the trackers before the camera; resume restarts them in the opposite order.
     */
    public void pause() {
        pauseTrackers();
        pauseCamera();
    }

    public void resume() {
        resumeCamera();
        resumeTrackers();
    }

    /**
     * ar_renderer exists only from onStart on; the bitmap is later stored by the
     * takeScreenshot(GL10, int, int) override.
     */
    public void takeScreenshot() {
        ar_renderer.takeScreenshot();
    }

    /**
     * Select the object drawn at the given screen location.
     * An unknown object id leaves the previous selection untouched.
     */
    public void pickObjectFromScreenLocation(Point location) {
        // The native side hit-tests the drawn objects at the screen point and records which one
        // was hit.
        nativePickObjectFromScreenLocation(location.x, location.y);

        int picked_object_id = nativeGetPickedObjectID();

        // -1 means nothing was hit, so the selection is cleared.
        if (picked_object_id == -1) {
            pickedObject = null;
            return;
        }

        for (ARObject object : objects) {
            if (object.getObjectIdentifier() == picked_object_id) {
                pickedObject = object;
                return;
            }
        }
    }

    /**********************************************************************************************************
     *																							OTHERS
     ***********************************************************************************************************/

    /**
     * this method is called when the activity starts for the first time
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content view is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Created here so that the object and target methods work from onCreate on.
        objects = new Vector<ARObject>();
        targets_objects = new HashMap<String, Vector<ARObject>>();
        targets_keyframes_sizes = new HashMap<String, Size>();

        // Each matrix is a 4x4 matrix stored as 16 doubles.
        pose_matrix = new double[16];
        proj_matrix = new double[16];

        // Starts hidden; onCameraViewStarted adds it to the layout above the GL view.
        activityIndicator = new ProgressBar(this);
        activityIndicator.setIndeterminate(true);
        activityIndicator.setVisibility(View.GONE);
    }

    /**
     * this method is called only when the activity is started
     */
    @Override
    protected void onStart() {
        super.onStart();

        // The capture size is fixed here: 640x480 with high resolution, else 320x240.
        if (highResolution)
            camSurface = new ARMediaOpenGLCamera(this, this, 640, 480);
        else
            camSurface = new ARMediaOpenGLCamera(this, this, 320, 240);

        ar_renderer = new ARMediaOpenGLRenderer(this);

        glView = new GLSurfaceView(this);
        // RGBA with 8 bits per channel and a 16-bit depth buffer, no stencil; the translucent
        // format and media overlay order let the GL surface sit over the camera.
        glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        glView.setRenderer(ar_renderer);
        glView.setZOrderMediaOverlay(true);

        if (renderingView != null) {
            renderingView.removeAllViews();
            // The camera view takes index 0 at 1x1 pixels; what is seen is the frame the native
            // renderer draws from trackedFrame.
            renderingView.addView(camSurface, 0, new ViewGroup.LayoutParams(1, 1));
        } else {
            ViewGroup v = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            v.addView(camSurface, 0, new ViewGroup.LayoutParams(1, 1));
        }

        // Trackers are initialized after the views are in place, and nativeStart follows.
        initTrackers();

        nativeStart();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // GLSurfaceView has to be told of activity pause and resume to stop and restart its render
        // thread.
        if (glView != null)
            glView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (glView != null)
            glView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // When a renderingView is used, these removals from the content view do not touch it;
        // onStart's removeAllViews clears it instead.
        nativeStop();

        // onStart adds these to the content again when the screen comes back, so they leave it here.
        ViewGroup v = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        v.removeView(camSurface);
        v.removeView(glView);
        v.removeView(activityIndicator);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Without a manager the loop runs over an empty vector.
        Collection<ARMediaVisualTracker> trackers = trackers_manager != null ? trackers_manager.getVisualTrackers() : new Vector<ARMediaVisualTracker>();

        for (ARMediaVisualTracker tracker : trackers) {
            tracker.stopTracker();
            tracker.cleanupTracker();
        }

        // With the maps nulled, the object methods that check targets_objects for null return
        // early from here on.
        trackers_manager = null;
        targets_objects.clear();
        targets_keyframes_sizes.clear();
        targets_objects = null;
        targets_keyframes_sizes = null;

        // Native resources go last, after every tracker has been stopped and cleaned up.
        nativeDestroy();
    }

    /**
     * This method is called when activity config (orientation e.g) changes
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only marks the change; trackers are reinitialized once the surface reports its new size.
        change_config_called = true;
    }

    @Override
    protected void surfaceCreated() {
        // Forwards the GL surface creation to the native renderer.
        nativeSurfaceCreated();
    }

    @Override
    protected void surfaceChanged(int width, int height) {
        nativeSurfaceChanged(width, height);

        // The flag makes the reinit happen once per configuration change, not on every surface
        // resize.
        if (change_config_called) {
            change_config_called = false;
            initTrackers();
        }
    }

    /**
     * Init the AR Environment
     */
    @Override
    protected void initAREnvironment() {
        // Setting up the AR environment only means orienting the frame for the current display.
        rotateGLFrame();
    }

    private void rotateGLFrame() {
        // Angle depends on both the display rotation and the orientation; e.g. ROTATION_0 in
        // portrait sends 270, ROTATION_90 in landscape sends 0.
        int display_mode = getResources().getConfiguration().orientation;
        int orient = getWindowManager().getDefaultDisplay().getRotation();

        if (orient == Surface.ROTATION_0) {
            if (display_mode == Configuration.ORIENTATION_LANDSCAPE)
                nativeRotateFrame(0);
            else nativeRotateFrame(270);
        } else if (orient == Surface.ROTATION_90) {
            if (display_mode == Configuration.ORIENTATION_PORTRAIT)
                nativeRotateFrame(90);
            else nativeRotateFrame(0);
        } else if (orient == Surface.ROTATION_180) {
            if (display_mode == Configuration.ORIENTATION_LANDSCAPE)
                nativeRotateFrame(180);
            else nativeRotateFrame(90);
        } else if (orient == Surface.ROTATION_270) {
            if (display_mode == Configuration.ORIENTATION_PORTRAIT)
                nativeRotateFrame(270);
            else nativeRotateFrame(180);
        }

        // Every attached object is also adjusted to the display rotation.
        for (ARObject object : objects) {
            object.adjustBillboardForOrientation(orient);
        }
    }

    /**
     * Holds the configured capture size until onCameraViewStarted replaces it with the size the
     * camera reports.
     */
    public int getCaptureWidth() {
        return camera_width;
    }

    public int getCaptureHeight() {
        return camera_height;
    }

    /**
     * Ignored before any tracker exists; the capture size is set from highResolution even when the
     * name is not found.
     */
    public void setConfigurationFileForVisualTrackerWithName(String filepath, String tracker_name) {

        if (trackers_manager == null) return;

        if (highResolution) {
            camera_width = 640;
            camera_height = 480;
        } else {
            camera_width = 320;
            camera_height = 240;
        }

        ARMediaVisualTracker tracker = trackers_manager.getVisualTrackerWithName(tracker_name);

        if (tracker != null) {
            // A tracker that is already ready keeps its configuration.
            if (tracker.isReady()) {
                Log.i(TAG, "WARNING: tracker already initd, could not change configuration.");
                return;
            }

            trackers_manager.setupVisualTrackerWithNameUsingConfigurationFile(tracker_name, filepath, camera_width, camera_height);
        }
    }


    /**
     * mYuvFrameData holds the raw NV21 buffer and mRgba its RGBA conversion; both are created in
     * onCameraViewStarted.
     */
    private Mat mRgba;
    private Mat mYuvFrameData;
    byte[] frame_data;
    /**
     * Shared output buffers, overwritten by each tracker before use.
     */
    private double[] pose_matrix;
    private double[] proj_matrix;

    /**
     * Each registered tracker gets the stored key, which may still be null, then is initialized
     * for its mode with this activity as both listeners.
     */
    private void initTrackers() {

        if (trackers_manager != null) {

            Collection<String> trackers_names = trackers_manager.getVisualTrackersNames();

            for (String tracker_name : trackers_names) {

                trackers_manager.setApplicationKeyForVisualTrackerWithName(applicationKey, tracker_name);

                //need to init callbacks
                if (trackers_manager.getTrackerModeFromName(tracker_name) == ARMediaVisualTracker.ARMediaTrackingMode.ObjectTracking)
                    trackers_manager.initObjectTrackerWithName(tracker_name, this, this);
                else if (trackers_manager.getTrackerModeFromName(tracker_name) == ARMediaVisualTracker.ARMediaTrackingMode.PlanarTracking)
                    trackers_manager.initPlanarTrackerWithName(tracker_name, this, this);
            }

        } else Log.i(TAG, "WARNING: Tracker manager not initd yet.");
    }


    /**
     * this method updates tracking procedure and communicate video to renderer
     */
    @Override
    protected void updateTracker() {

        // Runs on every render, whether or not a new camera frame arrived.
        if (renderingListener != null)
            renderingListener.preRenderingCallback();


        // Tracking runs only when onCameraFrame has handed over a new frame.
        if (must_track) {

            // The trackers work on the copy in trackedFrame, and trackedFrame is also what
            // nativeDrawFrame draws. Between camera frames, the last tracked image is drawn again.
            mRgba.copyTo(trackedFrame);
            // A screen with no tracker added yet has no manager: it only draws the camera.
            if (trackers_manager != null) trackers_manager.track(trackedFrame);

            // When no tracker reports tracking, all models are hidden in one call.
            if (trackers_manager != null && trackers_manager.isTracking()) {

                for (ARMediaVisualTracker tracker : trackers_manager.getVisualTrackers()) {

                    String tracker_name = tracker.getName();

                    if (ARMediaVisualTracker.ARMediaTrackingMode.PlanarTracking == tracker.getTrackingMode()) {

                        ARMediaPlanarTracker planar_tracker = (ARMediaPlanarTracker) tracker;

                        String[] trackedKeyframes = planar_tracker.getTrackedKeyframes();

                        // Null means this planar tracker has no keyframes to report.
                        if (trackedKeyframes == null) continue;

                        for (String tracked_keyframe : trackedKeyframes) {

                            // Reduced to the file name to match the keys used by
                            // addObjectToKeyframe.
                            String keyframe = lastPathComponent(tracked_keyframe);
                            planar_tracker.getPoseForKeyframe(pose_matrix, keyframe);

                            // The flag follows the planar tracker as a whole, not each keyframe.
                            if (planar_tracker.isTracking())
                                nativeDrawFrameForPlanar(true, pose_matrix, keyframe);
                            else nativeDrawFrameForPlanar(false, pose_matrix, keyframe);
                        }

                    } else if (ARMediaVisualTracker.ARMediaTrackingMode.ObjectTracking == tracker.getTrackingMode()) {

                        // When not tracking, pose_matrix still holds the last pose written and is
                        // passed with false.
                        if (tracker.isTracking()) {

                            ARMediaObjectTracker object_tracker = (ARMediaObjectTracker) tracker;
                            object_tracker.getPose(pose_matrix);

                            nativeDrawFrameForObject(true, pose_matrix, tracker_name);

                        } else nativeDrawFrameForObject(false, pose_matrix, tracker_name);
                    }
                }

            } else nativeHideAllModels();

            // Cleared last so onCameraFrame can hand over the next frame.
            must_track = false;
        }


        // nearly always draw. Program should control when to show an object or not.
        nativeDrawFrame(trackedFrame.nativeObj);

        if (renderingListener != null)
            renderingListener.postRenderingCallback();
    }

    @Override
    protected void onCameraViewStarted(int width, int height) {
        // NV21 is a full-size Y plane plus half-height interleaved VU, so 320x240 needs 360 rows
        // of 320 bytes, 115,200 in all.
        mYuvFrameData = new Mat(height + height / 2, width, CvType.CV_8UC1);
        mRgba = new Mat();

        nativeSetCameraSize(width,height);

        // The GL view goes at index 1 above the camera, the indicator at index 2 on top.
        ViewGroup.LayoutParams rlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams rlp_progress = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (renderingView != null) {
            renderingView.addView(glView, 1, rlp);
            renderingView.addView(activityIndicator, 2, rlp_progress);
        } else {
            ViewGroup v = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            v.addView(glView, 1, rlp);
            v.addView(activityIndicator, 2, rlp_progress);
        }

        // Reset so nothing is tracked before the first frame arrives.
        must_track = false;

        // The size the camera reports replaces the configured capture size.
        camera_width = width;
        camera_height = height;

        can_init = true;
    }


    /**
     * this method is called whenever a frame is captured from the camera
     */
    @Override
    protected void onCameraFrame(byte[] buffer) {

        // While a frame is still waiting to be tracked, new ones are dropped, so at most one is
        // pending; paused cameras drop all.
        if (must_track || !camera_going)
            return;


        frame_data = buffer;
        // The buffer must fill the NV21 Mat, width*height*3/2 bytes.
        mYuvFrameData.put(0, 0, buffer);
        Imgproc.cvtColor(mYuvFrameData, mRgba, Imgproc.COLOR_YUV2RGBA_NV21, 4);
        // Raised only after mRgba is filled, so updateTracker never copies a half-converted frame.
        must_track = true;

    }

    /*********************************************************************
     *                            DELEGATE CALLBACKS										*
     **********************************************************************/

    /**
     * Tracker listener callback.
     */
    public void trackerInitializationCompleted(boolean initStatus, ARMediaVisualTracker tracker) {

        if (initStatus) {
            //tracker is fully initialized, start it
            tracker.startTracker();

            // proj_matrix is shared, so with several trackers the native side keeps the last
            // successful one's matrix.
            tracker.getProjectionMatrix(proj_matrix);
            nativeSetProjectionMatrix(proj_matrix);
        }

        if (trackingListener != null) {
            // View changes must run on the UI thread; the listener itself is called on the current
            // thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (showActivityIndicatorWhenBusy && activityIndicator != null)
                        activityIndicator.setVisibility(View.GONE);

                }
            });

            trackingListener.trackingInitializedWithStatus(initStatus, tracker);
        } else {
            // Without a tracking listener a failed initialization is reported with a dialog.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (showActivityIndicatorWhenBusy && activityIndicator != null)
                        activityIndicator.setVisibility(View.GONE);
                    if (initStatus) return;

                    //notify the user that an error occured
                    AlertDialog.Builder builder = new AlertDialog.Builder(ARMediaMultipleTrackersActivity.this);
                    builder.setTitle("Initialization failed");
                    builder.setMessage("Could not init the tracker.");
                    // An AlertDialog button dismisses the dialog by default, so the empty handler
                    // just closes it.
                    builder.setNeutralButton("Close", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });

        }
    }

    /**
     * Tracker listener callback.
     */

    public void trackerFoundKeyframeWithName(String kf_name, ARMediaVisualTracker tracker) {

        // Keyframe events go to the planar listener; with none set they are dropped.
        if (planarListener != null) planarListener.trackerFoundKeyframeWithNameWithData(kf_name, tracker);
    }

    /**
     * Tracker listener callback.
     */

    public void trackerLostKeyframeWithName(String kf_name, ARMediaVisualTracker tracker) {

        if (planarListener != null)
            planarListener.trackerLostKeyframeWithNameWithData(kf_name, tracker);
    }

    /**
     * Tracker listener callback.
     */

    public void trackerFoundObjectWithData(ARMediaVisualTracker tracker) {

        // Object events go to the object listener; with none set they are dropped.
        if (objectListener != null) objectListener.foundObjectWithData(tracker);
    }

    /**
     * Tracker listener callback.
     */

    public void trackerLostObjectWithData(ARMediaVisualTracker tracker) {

        if (objectListener != null) objectListener.lostObjectWithData(tracker);
    }

    /**
     * Tracker listener callback.
     */

    public void trackerWillTrackFrameWithData(ARMediaVisualTracker tracker) {

        // Runs before each tracker works on a frame, if a tracking listener is set.
        if (trackingListener != null) trackingListener.preTrackingCallbackWithData(tracker);
    }

    /**
     * Tracker listener callback.
     */

    public void trackerDidTrackFrameWithData(ARMediaVisualTracker tracker) {

        // Runs after each tracker has worked on a frame, if a tracking listener is set.
        if (trackingListener != null)
            trackingListener.postTrackingCallbackWithData(tracker);
    }
}
