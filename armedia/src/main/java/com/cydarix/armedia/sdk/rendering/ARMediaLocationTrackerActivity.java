/*
 * Shows live camera frames with geo-anchored AR objects drawn over them by a native renderer.
 * Camera frames arrive as NV21 bytes, are converted to RGBA in onCameraFrame, and are handed
 * through the volatile must_track flag to updateTracker. updateTracker tracks the frame, shows or
 * hides the model with the resulting pose and draws the frame natively. Named locations and the
 * objects attached to them are kept in Java maps that mirror calls into the native side. Each
 * device position from the tracker refreshes the distance to every enabled location. The lifecycle
 * order matters: onCreate builds the maps and the tracker, onStart creates the camera view and
 * renderer, onCameraViewStarted adds the GL view and schedules tracker initialisation, and a
 * successful initialisation starts the tracker and passes its projection matrix to the renderer.
 */
package com.cydarix.armedia.sdk.rendering;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.location.Location;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.cydarix.armedia.sdk.tracking.ARMediaLocationTracker;
import com.cydarix.armedia.sdk.tracking.IARMediaLocationTrackerListener;
import com.cydarix.armedia.sdk.tracking.IARMediaLocationTrackerLoopListener;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Acts as the location tracker's listener for both initialisation and per-loop callbacks, and as
 * the camera and renderer callback target through its superclass.
 */
public class ARMediaLocationTrackerActivity extends IARMediaOpenGLRendererCameraListener implements IARMediaLocationTrackerListener, IARMediaLocationTrackerLoopListener {

    protected static final String TAG = "ARMEDIA_LOCATION";
    
    static
    {
        // Both libraries are loaded when the class is initialised, so they are in place before any
        // of the native methods below can be called.
        System.loadLibrary("opencv_java");
        System.loadLibrary("ARMediaRendering");
    }

    // JNI
    private static native void nativeSurfaceCreated();

    private static native void nativeDrawFrame(long nativeObj);

    private static native void nativeDrawFrameNOCV();

    private static native void nativeSurfaceChanged(int width, int height);

    private static native void nativeStart();

    /**
     * Receives the 16-element pose array filled by the tracker's getPose in updateTracker.
     */
    private static native void nativeShowModel(double[] mat16);

    private static native void nativeHideModel();

    private static native void nativeStop();

    private static native void nativeDestroy();

    private static native void nativeRotateFrame(int angle);

    private static native void nativeSetProjectionMatrix(double[] projection);

    private static native void nativeSetFrameForTracking(long nativeObj);

    private static native void nativeVideoFrame(byte[] frame);

    private static native void nativeSetCameraSize(int width, int height);

    private static native boolean nativeAddObject(int objToAdd);

    private static native void nativeRemoveObject(int objToRemove);

    private static native void nativePickObjectFromScreenLocation(float x, float y);

    private static native int nativeGetPickedObjectID();

    protected static native void nativeAddLocationWithName(String location_target_name);

    protected static native void nativeRemoveLocationWithName(String location_target_name);

    protected static native void nativeUpdateLocations(double lat, double lon, double alt);

    /**
     * Returns a distance for the named location, given the device position followed by the
     * location's position; updateLocationWithName stores it in targets_distances.
     */
    protected static native float nativeUpdateLocationWithName(String location_target_name,
                                                               double lat, double lon, double alt,
                                                               double lat_location, double lon_location, double alt_location);

    protected static native boolean nativeAddObjectToLocationWithName(int obj, String location_target_name);

    protected static native boolean nativeRemoveObjectFromLocationWithName(int obj, String location_target_name);

    protected static native void nativeSetCameraNearAndFar(float near, float far);
    
    private int index_test = 0;
    /**
     * Every object currently attached to at least one location; picking and orientation adjustment
     * search only this list.
     */
    private Vector<ARObject> objects;
    /**
     * Per-location object lists, keyed by the same names as targets_locations;
     * addObjectToLocationWithName leaves at most one object in each list.
     */
    private HashMap<String, Vector<ARObject>> targets_objects;
    private HashMap<String, Location> targets_locations;
    /**
     * Filled by updateLocationWithName with the distance the native side returns for each enabled
     * location.
     */
    private HashMap<String, Float> targets_distances;
    /**
     * A location mapped to false is skipped by updateLocationWithName, so its stored distance
     * stops being refreshed.
     */
    private HashMap<String, Boolean> targets_enables;
    private HashMap<String, Float> closestLocations;
    private ProgressBar activityIndicator;
    
    @Override
    protected final void takeScreenshot(GL10 gl, int w, int h) {
        // One int per pixel: glReadPixels writes four RGBA bytes into each int, so a 640x480 view
        // needs 307200 ints in each of the two arrays.
        int[] screenshot_buffer_array = new int[w * h];
        int[] screenshot_bitmap_array = new int[w * h];
        IntBuffer intBuffer = IntBuffer.wrap(screenshot_buffer_array);
        intBuffer.position(0);
        try {
            // OpenGL returns rows bottom-up, which is why the loop below writes row i into row h -
            // i - 1, for example row 0 into row 479 when h is 480.
            gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);
            int texturePixel, pixel, blue, red;
            // flip vertically and swap the red and blue channels
            for (int i = 0; i < h; i++) {
                int i1 = i * w;
                int i2 = (h - i - 1) * w;
                for (int j = 0; j < w; j++) {
                    texturePixel = screenshot_buffer_array[i1 + j];
                    // Each int holds the bytes as 0xAABBGGRR; moving blue down and red up gives
                    // 0xAARRGGBB, the layout ARGB_8888 expects from Bitmap.createBitmap.
                    blue = (texturePixel >> 16) & 0xff;
                    red = (texturePixel << 16) & 0x00FF0000;
                    pixel = (texturePixel & 0xff00ff00) | red | blue;
                    screenshot_bitmap_array[i2 + j] = pixel;
                }
            }
        } catch (Exception e) {
            // On a failed read the previous screenshot is kept and the listener is not told, so
            // screenshotReady fires only for a finished bitmap.
            return;
        }
        screenshot = Bitmap.createBitmap(screenshot_bitmap_array, w, h, Bitmap.Config.ARGB_8888);
        if (listener_rendering != null) {
            listener_rendering.screenshotReady();
        }
    }

    public void takeScreenshot() {
        // Only asks the renderer; the bitmap is built later in takeScreenshot(GL10, int, int), so
        // callers must wait for screenshotReady before calling getScreenshot.
        ar_renderer.takeScreenshot();
    }

    public void pauseTracker() {
        if (this.armediaLocationTracker != null)
            this.armediaLocationTracker.stopTracker();
    }

    public void resumeTracker() {
        if (this.armediaLocationTracker != null)
            this.armediaLocationTracker.startTracker();
    }

    public void pauseCamera() {
        // While false, onCameraFrame drops incoming frames, and updateTracker keeps redrawing the
        // last tracked frame.
        camera_going = false;
    }

    public void resumeCamera() {
        camera_going = true;
    }

    public void pause() {
        pauseTracker();
        pauseCamera();
    }

    public void resume() {
        resumeTracker();
        resumeCamera();
    }

    @Override
    public void updateTracker() {
        // Set by onCameraFrame once a new RGBA frame is ready; clearing it below lets the camera
        // thread deliver the next frame, so mRgba is never overwritten while it is copied.
        if (must_track) {
            // trackedFrame keeps its own copy because the else branch redraws it on later calls
            // until the next frame arrives.
            mRgba.copyTo(trackedFrame);
            this.armediaLocationTracker.track();
            if (this.armediaLocationTracker.isTracking()) {
                this.armediaLocationTracker.getPose(rotation_matrix);
                // The model is shown with the pose of this frame only when tracking succeeded;
                // otherwise it is hidden so a stale pose is not drawn.
                nativeShowModel(rotation_matrix);
            } else {
                nativeHideModel();
            }
            if (listener_rendering != null) {
                listener_rendering.preRenderingCallback();
            }
            // Drawn from the copy rather than mRgba, since must_track is only cleared after this
            // and the camera thread may refill mRgba once it is.
            nativeDrawFrame(trackedFrame.nativeObj);
            must_track = false;

            if (listener_rendering != null) {
                listener_rendering.postRenderingCallback();
            }
        } else {
            if (listener_rendering != null) {
                listener_rendering.preRenderingCallback();
            }

            // Before the first accepted frame trackedFrame is the empty Mat it was created as.
            nativeDrawFrame(trackedFrame.nativeObj);
            if (listener_rendering != null) {
                listener_rendering.postRenderingCallback();
            }
        }
    }
    private ARMediaOpenGLRenderer ar_renderer = null;
    private ARObject pickedObject = null;
    private IARMediaRenderingListener listener_rendering = null;
    private IARMediaLocationListener listener_tracking = null;
    private boolean showActivityIndicatorWhenBusy = false;
    private boolean must_take_screenshot = false;
    private Bitmap screenshot = null;
    private String applicationKey;
    private String configurationFile;
    private boolean highResolution = false;
    private ViewGroup renderingView;
    private boolean camera_going = true;
    private Location current_location;
    /**
     * Created in onCreate and never replaced, so methods that run before onCreate find it null and
     * guard against that.
     */
    protected ARMediaLocationTracker armediaLocationTracker;
    private Mat mRgba;
    private Mat mYuvFrameData;
    /**
     * Filled in place by getPose on every tracked frame and passed to nativeShowModel.
     */
    private double[] rotation_matrix;
    /**
     * Filled once by getProjectionMatrix after a successful tracker initialisation.
     */
    private double[] proj_matrix;
    private ARMediaOpenGLCamera camSurface;
    private GLSurfaceView glView;

    public void setTrackingListener(IARMediaLocationListener tracking_listener) {
        listener_tracking = tracking_listener;
    }

    public void setRenderingListener(IARMediaRenderingListener rendering_listener) {
        listener_rendering = rendering_listener;
    }

    public void mustShowActivityIndicatorWhenBusy(boolean showActivityIndicatorWhenBusy) {
        this.showActivityIndicatorWhenBusy = showActivityIndicatorWhenBusy;
    }

    public ARObject getPickedObject() {
        return pickedObject;
    }

    /**
     * Returns the latest screenshot(snapshot) of the view.
     *
     * @return Bitmap A bitmap taken of the latest rendered frame.
     */
    public Bitmap getScreenshot() {
        return screenshot;
    }
    
    /**
     * Set the Application Key and pass it on to the tracker.
     *
     * @param applicationKey The key.
     */
    public void setApplicationKey(String applicationKey) {
        this.applicationKey = applicationKey;
        // A key set before onCreate is stored but not passed to the tracker, because the tracker
        // does not exist yet.
        if (this.armediaLocationTracker != null)
            this.armediaLocationTracker.setKey(applicationKey);
    }
    
    /**
     * Returns the Application Key previously set for this object.
     *
     * @return String The key.
     */
    public String getApplicationKey() {
        return this.applicationKey;
    }
    
    /**
     * Set whether to use a high (640x480) or low (320x240) camera resolution when tracking.
     *
     * @param high_resolution Whether high resolution is enabled.
     */    
    public void setHighResolution(boolean high_resolution) {
        // Read only in onStart, so it must be set before the activity starts to take effect.
        this.highResolution = high_resolution;
    }
    /**
     * Sets the application view. You can attach this library to your application by calling this method and passing in
     * a ViewGroup that will wrap the content view of this activity.
     *
     * @param view The AR view.
     */    
    public void setARView(ViewGroup view) {
        // Read in onStart and onCameraViewStarted; a view set later than onStart leaves the camera
        // view in the window content while the GL view goes to the new view.
        this.renderingView = view;
    }

    /**
     * Returns the current AR view to which this library is attached.
     *
     * @return ViewGroup The AR view.
     */        
    public ViewGroup getARView() {
        return this.renderingView;
    }
    // camera state
    private Mat trackedFrame = new Mat();
    private boolean is_tracking;
    /**
     * Volatile because the camera callback writes it and the render callback reads and clears it,
     * so each thread sees the other's hand-off.
     */
    private volatile boolean must_track;

    private int camera_width;
    private int camera_height;
    private boolean can_init;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A translucent window and GL surface let the rendered objects sit over the camera
        // picture.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        objects = new Vector<ARObject>();
        targets_objects = new HashMap<String, Vector<ARObject>>();
        targets_locations = new HashMap<String, Location>();
        targets_distances = new HashMap<String, Float>();
        closestLocations = new HashMap<String, Float>();
        targets_enables = new HashMap<String, Boolean>();
        // The tracker is created before onStart so setApplicationKey and the lifecycle methods can
        // reach it.
        this.armediaLocationTracker = new ARMediaLocationTracker(this);
        armediaLocationTracker.setInitLocationListener(this);
        rotation_matrix = new double[16];
        proj_matrix = new double[16];

        activityIndicator = new ProgressBar(this);
        activityIndicator.setIndeterminate(true);
        activityIndicator.setVisibility(View.GONE);
    
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera view is opened at 640x480 or 320x240; onCameraViewStarted later sizes the
        // frame buffers from the values it reports.
        if (highResolution)
            camSurface = new ARMediaOpenGLCamera(this, this,640,480);
        else
            camSurface = new ARMediaOpenGLCamera(this, this,320,240);
        ar_renderer = new ARMediaOpenGLRenderer(this);
        glView = new GLSurfaceView(this);
        // Eight bits per RGBA channel are requested so the alpha channel exists for the
        // translucent surface, plus a 16-bit depth buffer and no stencil.
        glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        glView.setRenderer(ar_renderer);
        // Places the GL surface above the camera view in the window's media layer.
        glView.setZOrderMediaOverlay(true);
        if(renderingView!=null)
        {
            // Clears the wrapper so the camera view lands at index 0, under the GL view and
            // indicator added at 1 and 2 in onCameraViewStarted.
            renderingView.removeAllViews();
            // The camera view is kept at one by one pixel; the visible picture is the frame drawn
            // by the renderer, not the preview itself.
            renderingView.addView(camSurface, 0, new ViewGroup.LayoutParams(1, 1));
        }
        else{
            ViewGroup v=(ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content);
            v.addView(camSurface, 0, new ViewGroup.LayoutParams(1, 1));
        }
        nativeStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (armediaLocationTracker != null)
            armediaLocationTracker.stopTracker();
        if (glView != null)
            glView.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (armediaLocationTracker != null)
            armediaLocationTracker.startTracker();
        if (glView != null)
            glView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops the native side before its views are detached below.
        nativeStop();

        // onStart adds these to the content again when the screen comes back, so they leave it here.
        ViewGroup v=(ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content);
        v.removeView(camSurface);
        v.removeView(glView);
        v.removeView(activityIndicator);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Native resources go first, then the tracker is stopped and cleaned up; nothing may use
        // the tracker after this.
        nativeDestroy();
        if (armediaLocationTracker != null) {
            this.armediaLocationTracker.stopTracker();
            this.armediaLocationTracker.cleanupTracker();
        }
    }

    private boolean change_config_called = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Consumed by surfaceChanged, which re-initialises the tracker once for the new
        // configuration.
        change_config_called = true;
    }

    @Override
    public void surfaceCreated() {

        nativeSurfaceCreated();
    }

    public void setConfigurationFile( ) {
        if (this.showActivityIndicatorWhenBusy)
            this.activityIndicator.setVisibility( View.VISIBLE);

        final Handler handler = new Handler();
        // Initialisation is delayed by 5000 ms and skipped if the tracker already reports ready;
        // the Handler runs it on the thread that called this method, which must have a Looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(ARMediaLocationTrackerActivity.this.armediaLocationTracker.isReady())
                    return;
                ARMediaLocationTrackerActivity.this.armediaLocationTracker.initTracker() ;
            }
        }, 5000);
    }

    @Override
    public void surfaceChanged(int width, int height) {
        nativeSurfaceChanged(width, height);
        // Only the first surface change after a configuration change re-initialises the tracker;
        // the flag is cleared first so later size changes do not.
        if(change_config_called)
        {
            change_config_called = false;
            armediaLocationTracker.initTracker() ;
        }
    }

    @Override
    public void initAREnvironment() {

        // The native frame rotation and object billboards follow the current display rotation.
        rotateGLFrame();
    }

    @Override
    protected void onCameraViewStarted(int width, int height) {
        // An NV21 frame is a full-height Y plane followed by a half-height interleaved VU plane,
        // so a 320x240 camera needs 360 rows of 320 bytes, 115200 bytes in all.
        mYuvFrameData = new Mat(height + height / 2, width, CvType.CV_8UC1);
        mRgba = new Mat();
        nativeSetCameraSize(width, height);
        ViewGroup.LayoutParams rlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams rlp_progress = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(renderingView!=null)
        {
            // The GL view goes above the camera view and the indicator above both, matching the
            // indices used in onStart.
            renderingView.addView(glView, 1, rlp);
            renderingView.addView(activityIndicator, 2, rlp_progress);
            
        }
        else{
            ViewGroup v=(ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content);
            v.addView(glView, 1, rlp);
            v.addView(activityIndicator, 2, rlp_progress);
        }
        // Cleared so the first camera frame is accepted by onCameraFrame.
        must_track = false;
        camera_width = width;
        camera_height = height;
        can_init = true;
        // Tracker initialisation is scheduled only once the camera reports its size.
        setConfigurationFile( );
    }
    byte[] frame_data;

    @Override
    protected void onCameraFrame(byte[] data) {
        // A frame is taken only when the previous one has been consumed by updateTracker and the
        // camera is not paused; others are dropped.
        if (!must_track && camera_going) {
            frame_data = data;

            mYuvFrameData.put(0, 0, data);
            // Converts the NV21 bytes into four-channel RGBA in mRgba, which updateTracker copies
            // before tracking.
            Imgproc.cvtColor(mYuvFrameData, mRgba, Imgproc.COLOR_YUV2RGBA_NV21, 4);
            // Set last, after mRgba holds the full frame, so the render thread never sees a
            // half-written frame.
            must_track = true;
        }

    }

    Double myX;
    Double myY;
    Double myZ;

    public void trackerInitializationCompleted(boolean status, ARMediaLocationTracker location_tracker) {

        if (status) {
            // The loop listener and projection matrix are set only on success; on failure the
            // tracker is neither started nor given to the renderer.
            armediaLocationTracker.startTracker();
            armediaLocationTracker.setInitLocationLoopListener(this);
            armediaLocationTracker.getProjectionMatrix(proj_matrix);
            nativeSetProjectionMatrix(proj_matrix);
        }
        if (listener_tracking != null) {
            // The indicator is hidden on the UI thread because this callback may come from another
            // thread.
            runOnUiThread(new Runnable() {@Override

                public void run() {
                    if (showActivityIndicatorWhenBusy && activityIndicator != null)
                        activityIndicator.setVisibility( View.GONE);
                }
            });

            // With a listener set, the status goes to it and no dialog is shown; it runs on the
            // tracker's calling thread, not the UI thread.
            listener_tracking.trackingInitializedWithStatus(status);
        } else {
            runOnUiThread(new Runnable() {@Override

                public void run() {
                    if (showActivityIndicatorWhenBusy && activityIndicator != null)
                        activityIndicator.setVisibility( View.GONE);
                    // Only a failed initialisation is told to the user.
                    if (status) return;
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ARMediaLocationTrackerActivity.this);

                    alertDialogBuilder.setTitle("Initialization failed");

                    alertDialogBuilder
                            .setMessage("Could not init the tracker.")
                            .setNeutralButton("Close", new DialogInterface.OnClickListener() {

                                @Override public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();
                }
            });
        }
    }

    private void rotateGLFrame() {
        int display_mode = getResources().getConfiguration().orientation;
        int orient = getWindowManager().getDefaultDisplay().getRotation();
        // Maps display rotation and reported orientation to a frame angle; for example ROTATION_0
        // in portrait gives 270 and ROTATION_90 in portrait gives 90, and any other pairing of a
        // rotation gives the other angle in its branch.
        if (orient == Surface.ROTATION_0) {
            if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
                nativeRotateFrame(0);
            } else {
                nativeRotateFrame(270);
            }
        } else if (orient == Surface.ROTATION_90) {
            if (display_mode == Configuration.ORIENTATION_PORTRAIT) {
                nativeRotateFrame(90);
            } else {
                nativeRotateFrame(0);
            }
        } else if (orient == Surface.ROTATION_180) {
            if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
                nativeRotateFrame(180);
            } else {
                nativeRotateFrame(90);
            }
        } else if (orient == Surface.ROTATION_270) {
            if (display_mode == Configuration.ORIENTATION_PORTRAIT) {
                nativeRotateFrame(270);
            } else {
                nativeRotateFrame(180);
            }
        }

        // Each object is told the raw rotation constant so its billboard can turn with the screen.
        for (ARObject ar_object : objects) {
            ar_object.adjustBillboardForOrientation(orient);
        }
    }

    /**
     * Picks the object at the specified coordinate. You can use this method to
     * check if an object has been tapped on the screen.
     *
     * @param Point A Point object with the coordinates of the location to
     * check.
     * @return void
     */
    public void pickObjectFromScreenLocation(Point location) {
        // The native side does the hit test; only an id is returned, so it is mapped back to an
        // ARObject by searching the objects list.
        nativePickObjectFromScreenLocation(location.x, location.y);
        int picked_object_id = nativeGetPickedObjectID();
        // An id of -1 means nothing was hit and clears the picked object.
        if (picked_object_id != -1) {
            for (ARObject obj : objects) {
                if (obj.getObjectIdentifier() == picked_object_id) {
                    pickedObject = obj;
                    break;
                }
            }
            
        } else {
            pickedObject = null;
        }
    }
    
    /**
     * Does nothing until trackerDidUpdateLocation has set current_location.
     */
    protected void updateLocations() {
        if (this.armediaLocationTracker == null || current_location == null)
            return;
        
        double[] current = new double[3];
        current[0] = current_location.getLatitude();
        current[1] = current_location.getLongitude();
        current[2] = current_location.getAltitude();
        // The device position is sent first so that each per-location update below measures from
        // it.
        nativeUpdateLocations(current[0], current[1], current[2]);
        // Every named location is visited, but updateLocationWithName skips disabled ones.
        for (String location_id : targets_locations.keySet()) {
            updateLocationWithName(location_id);
        }
        
        HashMap<String, Float> closestLocations = new HashMap<String, Float>();
        closestLocations = sortHashMapByValues(closestLocations); // return the sorted map
    }

    // sort the map by value
    private HashMap<String, Float> sortHashMapByValues(HashMap<String, Float> passedMap) {
        // Both lists are sorted and then each value, smallest first, is paired with the first key
        // in alphabetical order whose value prints the same.
        List<String> mapKeys = new ArrayList<String>(passedMap.keySet());
        List<Float> mapValues = new ArrayList<Float>(passedMap.values());
        Collections.sort(mapValues);
        Collections.sort(mapKeys);

        // A LinkedHashMap keeps insertion order, which is what carries the ascending sort to the
        // caller.
        HashMap<String, Float> sortedMap =
                new LinkedHashMap<String, Float>();

        Iterator<Float> valueIt = mapValues.iterator();
        while (valueIt.hasNext()) {
            Float val = valueIt.next();
            Iterator<String> keyIt = mapKeys.iterator();

            while (keyIt.hasNext()) {
                String key = keyIt.next();
                String comp1 = passedMap.get(key).toString();
                String comp2 = val.toString();

                if (comp1.equals(comp2)) {
                    // Removing the matched key keeps two equal values from being given the same
                    // key; for values {a=2.0, b=1.0, c=2.0} the result is b=1.0, a=2.0, c=2.0, and
                    // passedMap is emptied as a side effect.
                    passedMap.remove(key);
                    mapKeys.remove(key);
                    sortedMap.put(key, val);
                    break;
                }

            }

        }
        return sortedMap;
    }

    public void updateLocationWithName(String location_name) {
        // A location switched off by setEnableForLocationWithName keeps its last stored distance.
        if (targets_enables.get(location_name) == false)
            return;
        Location location_target = targets_locations.get(location_name);
        
        // Nothing is sent until both the target and a device position are known, that is, after
        // the first trackerDidUpdateLocation.
        if (location_target == null || current_location == null)
            return;
        double[] current = new double[3];
        current[0] = current_location.getLatitude();
        current[1] = current_location.getLongitude();
        current[2] = current_location.getAltitude();
        
        double[] targets_position= new double[3];
        targets_position[0] = location_target.getLatitude();
        targets_position[1] = location_target.getLongitude();
        targets_position[2] = location_target.getAltitude();
        
        // The native side updates the named location and returns a distance that is kept per name
        // for later reads.
        float distance = nativeUpdateLocationWithName(location_name, current[0], current[1], current[2], targets_position[0], targets_position[1], targets_position[2]);
        targets_distances.put(location_name, distance);
    }
    public void addLocationWithName(String location_name, Location location_target) {

        // Before onCreate the maps do not exist, so the call only logs a warning.
        if (targets_locations == null) {
            Log.i("WARNING", "locations data structures not init yet.");
            return;
        }
        // The native add is made even for a name already known, while the Java maps below are
        // filled only on the first call, so a repeated name keeps its original Location and enable
        // flag.
        nativeAddLocationWithName(location_name);//--> add location in the state to be updated
        if (targets_locations.containsKey(location_name)) return;
        else {
            targets_enables.put(location_name, true);
            targets_locations.put(location_name, location_target);
            targets_objects.put(location_name, new Vector<ARObject>());
        }
    }

    public Vector<ARObject> getObjectsForLocationWithName(String location_name) {
        // Returns the live list held for the location, or null for a name never added.
        return targets_objects.get(location_name);
    }
    
    
    public Vector<ARObject> getObjects() {
        return objects;
    }
    public void setEnableAllObjects(boolean enable) {
        for (ARObject object : objects) {
            object.setEnabled(enable);
        }
    }

    public void setEnableAllObjectsForLocationWithName(boolean enable, String location_name) {
        for (ARObject object : targets_objects.get(location_name)) {
            // Only objects under this location change; the same objects stay in the shared objects
            // list with the new flag.
            object.enabled = enable;
        }
    }
    public void setEnableForAllLocations(boolean enable) {
        for (String location_name : targets_locations.keySet()) {
            this.setEnableForLocationWithName(enable, location_name);
        }
    }
    public void setEnableForLocationWithName(boolean enable, String location_name) {
        targets_enables.put(location_name, enable);
    }
    public void updateLocationWithNameWithLocation(String location_name, Location location_target) {
        // Only a location already added can be moved; unknown names are ignored rather than added.
        Location location_target_loc = targets_locations.get(location_name);
        
        if (location_target_loc == null)
            return;

        targets_locations.put(location_name, location_target);
        // Recomputes every enabled location, not only the one that moved.
        updateLocations(); // send the update(s)
        
        
    }

    public void removeLocationWithName(String location_name) {
        // A copy, since each removal takes the object out of the location's own list.
        for (ARObject object : new Vector<ARObject>(targets_objects.get(location_name))) {
            this.removeObjectFromLocationWithName(object, location_name);
        }
        // Objects are detached first, through the same path that keeps the shared objects list
        // consistent, and then the location itself is removed natively and from the maps.
        nativeRemoveLocationWithName(location_name);
        targets_objects.remove(location_name);
        targets_locations.remove(location_name);
        targets_distances.remove(location_name);
        // Resends the device position and the remaining locations after the removal.
        updateLocations(); // send the update(s)

    }

    private String getLocationNameWithAttachedObject(ARObject object) {
        String location_find = null;
        // Iterates a HashMap, so if an object sits under several locations the one returned is not
        // fixed; null means it is attached nowhere.
        for (String location_id : targets_objects.keySet()) {
            if (targets_objects.get(location_id).contains(object)) {
                location_find = location_id;
                break;
            }
        }
        return location_find;
    }

    public void addObjectToLocationWithName(ARObject object, String location_name) {
        if (object == null)
            return;
        // With no location added yet there is nothing to attach to, so the object is dropped
        // silently.
        if (targets_objects == null || targets_objects.isEmpty())
            return;

        Vector<ARObject> objs = targets_objects.get(location_name);
        if (objs != null && !objs.isEmpty()) {
            if (objs.contains(object)) {
                Log.i("WARNING", "object already added to specified location target (won't add again).");
                return;
            }
        }
        // The Java lists change only when the native side accepts the object; the location's list
        // is cleared first, so it then holds just this object.
        if (nativeAddObjectToLocationWithName(object.getObjectIdentifier(), location_name)) {
            targets_objects.get(location_name).clear();
            targets_objects.get(location_name).add(object);
            // The shared list gets each object once, however many locations it is attached to.
            if (!objects.contains(object))
                objects.add(object);
        }

    }

    public void removeObjectFromLocationWithName(ARObject object, String location_name) {
        if (object == null)
            return;
        // Nothing changes on the Java side if the native removal fails.
        if (nativeRemoveObjectFromLocationWithName(object.getObjectIdentifier(), location_name)) {
            if (targets_objects.containsKey(location_name))
                targets_objects.get(location_name).remove(object);
            //only remove from vector object if it is not attached to any target
            boolean can_remove_from_objects = true;
            for (Vector<ARObject> other_target_objects : targets_objects.values()) {
                if (other_target_objects.contains(object)) {
                    can_remove_from_objects = false;
                    break;
                }
            }
            // The object leaves the shared list only when no location list still holds it.
            if (can_remove_from_objects)
                objects.remove(object);
        }
    }

    // ================== CAMERA PARAMETERS ===============
    public void setCameraNearAndFar(float near, float far) {
        // Passed straight to the native renderer's camera.
        nativeSetCameraNearAndFar(near, far);
    }
    @Override
    public void trackerDidUpdateLocation(Location location) {
        // Stored before the listener is told, so a listener that reads locations or distances sees
        // the new position.
        current_location = location;
        // notify the location update, then update all the locations
        if (this.listener_tracking != null)
            this.listener_tracking.locationUpdated();
        // Each device update refreshes the native state and the distances of all enabled
        // locations.
        updateLocations();
    }

}
