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

import com.cydarix.armedia.sdk.tracking.ARMediaMotionTracker;
import com.cydarix.armedia.sdk.tracking.IARMediaMotionTrackerListener;

import java.nio.IntBuffer;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * This class provides the default rendering of AR objects driven by the motion tracker
 *
 */
public class ARMediaVRMotionActivity extends IARMediaOpenGLRendererListener  implements IARMediaMotionTrackerListener
{
	static 
	{
		// The native methods of this class bind to these libraries, so they are loaded at class
		// initialization, before any instance is created.
		System.loadLibrary("opencv_java");
		System.loadLibrary("ARMediaRendering");
	}
	protected static final String TAG = "ARMEDIA_VRMOTION";
	private IARMediaRenderingListener listener_rendering=null;
	private IARMediaMotionListener listener_tracking=null;
	private ARObject pickedObject=null;
	private boolean showActivityIndicatorWhenBusy=false;
	private ARMediaOpenGLRenderer ar_renderer=null;
	private Vector<ARObject> objects;
	private boolean must_take_screenshot=false;
	private Bitmap screenshot =null;
	private ProgressBar activityIndicator;
	
	private String applicationKey;
	private ViewGroup arView ;

	private boolean camera_going = true;
	private double [] rotate_matrix;
	private boolean motionEnabled;
	protected  ARMediaMotionTracker armediaMotionTracker;
	private GLSurfaceView glView;
	private int camera_width;
	private int camera_height;
	private boolean can_init;
	@Override
	protected final void takeScreenshot(GL10 gl, int w, int h)
	{
		// Runs on the GL thread with the current context, after the public takeScreenshot() has
		// asked the renderer for a capture; two w*h int buffers are allocated per call.
		int b[]=new int[w*h];
		int bt[]=new int[w*h];
		IntBuffer ib = IntBuffer.wrap(b);
		ib.position(0);
		try
		{	
			// OpenGL returns rows starting at the bottom-left, so the loop below writes each
			// source row into the mirrored destination row.
			gl.glReadPixels(0, 0, w, h,GL10.GL_RGBA,GL10.GL_UNSIGNED_BYTE, ib);
			int offset1=0;
			for(int i=0;i<h;i++) 
			{
				offset1=i*w;
				// Destination row for source row i, e.g. with h=4 source row 0 lands in row 3 and
				// row 3 in row 0.
				int offset2=(h-i-1)*w;
				for(int j=0;j<w;j++) 
				{						
					// swap red and blue channels while flipping the image vertically
					int texturePixel = b[offset1+j];
		            int blue = (texturePixel >> 16) & 0xff;
		            int red = (texturePixel << 16) & 0x00ff0000;
		            // Alpha and green stay in place while bits 0-7 and 16-23 trade places, e.g.
		            // 0xFF112233 becomes 0xFF332211.
		            int pixel = (texturePixel & 0xff00ff00) | red | blue;
					bt[offset2+j] = pixel;
				}
			}
		}
		catch (Exception e) 
		{
			// On failure the previous screenshot is kept and screenshotReady() is not called.
			return;
		}
		screenshot = Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);
		if(listener_rendering!=null)
			this.listener_rendering.screenshotReady();
	}

	/**
	 * Register a listener for receiving detected tracking events like tracking initialization
	 * @param listener: The tracking listener
	 */
	public void setTrackingListener(IARMediaMotionListener listener)
	{
		this.listener_tracking=listener;
	}
	/**
	 * Register a listener for receiving rendering events like before or after drawing
	 * @param listener: The rendering listener
	 */
	public void setRenderingListener(IARMediaRenderingListener listener)
	{
		this.listener_rendering=listener;
	}
	/**
	 * Set this if you want an activity indicator to be displayed during time intensive operations like initialization.
	 * @param showActivityIndicatorWhenBusy
	 */
	public void mustShowActivityIndicatorWhenBusy(boolean showActivityIndicatorWhenBusy)
	{
		this.showActivityIndicatorWhenBusy=showActivityIndicatorWhenBusy;
	}
	/**
	 * If an object has been picked, this method returns the object or null.
	 * @return The picked object or null if none has been picked.
	 * @see #pickObjectFromScreenLocation(Point)
	 */
	public ARObject getPickedObject()
	{
		return pickedObject;
	}
	/**
	 * Take a screenshot of the AR scene. Upon finish, the registered rendering listener is notified through screenshotReady().
	 */	
	public void takeScreenshot()
	{
		// Only requests a capture; the bitmap is available from getScreenshot() once
		// screenshotReady() fires.
		ar_renderer.takeScreenshot();
	}
	/**
	 * Returns a bitmap from the last screenshot that was taken.
	 * @return A Bitmap which contains the last snapshot of the AR scene
	 */
	public Bitmap getScreenshot()
	{
		return screenshot;
	}
	/**
	 * Set your application key.
	 * @param appKey The application key provided by ARMedia
	 */
	public void setApplicationKey(String appKey)
	{
		this.applicationKey=appKey;
		// When the tracker does not exist yet, the key is only stored here.
		if(this.armediaMotionTracker!=null)
            this.armediaMotionTracker.setKey(appKey);
	}
	/**
	 *@return Returns the application's key
	 *@see #setApplicationKey(String)
	 */
	public String getApplicationKey() 
	{
		return this.applicationKey;
	}
	/**
	 * Set the AR rendering area. This is <b>strictly optional</b>, but if you want to limit an AR display to a portion of the screen, you need to define the view 
	 * @see #getARView()
	 */
	public void setARView(ViewGroup arView)
	{
		this.arView=arView;
	} 
	/**
	 *@return Returns the specified ARView or null
	 *@see #setARView(ViewGroup)
	 */
	public ViewGroup getARView()
	{
		return this.arView;
	}
  
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        objects= new Vector<ARObject>(); 
        armediaMotionTracker=new ARMediaMotionTracker(this);
        armediaMotionTracker.setInitMotionListener(this);
        rotate_matrix=new double[16];
        activityIndicator = new ProgressBar(ARMediaVRMotionActivity.this);
		activityIndicator.setIndeterminate(true);
		activityIndicator.setVisibility(View.GONE);
        // Motion starts disabled; this must follow creation of the tracker so that stopTracker()
        // reaches it.
        enableMotion(false);
        ar_renderer=new ARMediaOpenGLRenderer(this);
		glView = new GLSurfaceView(this);
		// RGBA 8888 with a 16-bit depth buffer and no stencil; the alpha channel together with the
		// translucent holder format lets the GL surface blend over what lies beneath it.
		glView.setEGLConfigChooser(8,8,8,8, 16, 0); 
		glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);  
		glView.setRenderer(ar_renderer);
		glView.setZOrderMediaOverlay(true);
    }
    @Override
    protected void onStart() 
    {
        super.onStart();
		ViewGroup.LayoutParams rlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ViewGroup.LayoutParams rlp_progress = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(arView != null)
        {
			// Any existing children of the supplied view are discarded; the GL view goes at index
			// 0 and the progress indicator at index 1, above it.
			arView.removeAllViews();
			arView.addView(glView,0,rlp);
	        arView.addView(activityIndicator,1,rlp_progress);  
        }
		else
		{
			ViewGroup v = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content); 	
			v.addView(glView,0,rlp);
	        v.addView(activityIndicator,1,rlp_progress);  
		}
		Display display=getWindowManager().getDefaultDisplay(); 
		Point size = new Point();
		display.getSize(size);
		int w=size.x;
		int h=size.y;
		nativeStart();
		// Seeds the native side with the full display size; surfaceChanged() later reports the
		// real surface size.
		nativeSurfaceChanged(w, h);
		if (showActivityIndicatorWhenBusy)
		{
			activityIndicator.setVisibility(View.VISIBLE);
		}
		// Completion arrives in trackerInitializationCompleted(), which hides the indicator.
		armediaMotionTracker.initTracker();
    }
    
    @Override
    protected void onPause()
    {
            super.onPause();
            // The tracker is only stopped and restarted across pause and resume while motion is
            // enabled.
            if(motionEnabled&&this.armediaMotionTracker!=null)
                 this.armediaMotionTracker.stopTracker();
            if(this.glView!=null)
            {
              this.glView.onPause();
            }
    }
    @Override
    protected void onResume() 
    {
            super.onResume();
            if(motionEnabled&&this.armediaMotionTracker!=null)
                this.armediaMotionTracker.startTracker();
            if(this.glView!=null)
            {
                this.glView.onResume();
            }
    }
    @Override
    public void onStop() 
    {
            super.onStop();
            nativeStop();
            // onStart adds these to the content again when the screen comes back, so they leave it here.
            ViewGroup v = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            v.removeView(glView);
            v.removeView(activityIndicator);
    }
    @Override
    public void onDestroy()
    {
            super.onDestroy();
            nativeDestroy();
            if(armediaMotionTracker!=null)
            {
                armediaMotionTracker.stopTracker();
                armediaMotionTracker.cleanupTracker();
            }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
            super.onConfigurationChanged(newConfig);
    }

	@Override
	public void surfaceCreated() 
	{
		nativeSurfaceCreated();
	}

	@Override
	public void surfaceChanged(int width, int height) 
	{
		nativeSurfaceChanged(width, height);
	}
	
	@Override
	public void initAREnvironment()
	{
		rotateGLFrame();
	}
	/**
	 * Can run off the UI thread, so all view and dialog work is posted with runOnUiThread().
	 */
	public void trackerInitializationCompleted(boolean status,ARMediaMotionTracker tracker)
	{
		if(listener_tracking!=null)
		{
			runOnUiThread(new Runnable() 
		    	{
		    		public void run()
		    		{
		    			if(showActivityIndicatorWhenBusy&&activityIndicator!=null)
		    				activityIndicator.setVisibility(View.GONE);
		    		}	    
		    });
			// A tracker that initialised is started, while motion is enabled, before the listener
			// receives the status; onPause stops it only then.
			if(status&&motionEnabled)
				armediaMotionTracker.startTracker();
			listener_tracking.trackingInitializedWithStatus(status);
		}
		else
		{
			runOnUiThread(new Runnable() 
		    	{
		    		public void run()
		    		{
		    			if(showActivityIndicatorWhenBusy&&activityIndicator!=null)
		    				activityIndicator.setVisibility(View.GONE);
		    			// Only a failed initialisation is told to the user.
		    			if(status) return;
		    			AlertDialog.Builder builder = new AlertDialog.Builder(ARMediaVRMotionActivity.this);
				   		builder.setTitle("Initialization failed");
				   		builder.setMessage("Could not init the tracker.");   	
				   		builder.setNeutralButton("Close", new DialogInterface.OnClickListener() 
				   		{
				   			public void onClick(DialogInterface dialog, int id) {}});
				   		
				   		AlertDialog alert = builder.create();
				   		alert.show();
		    		}	    
		   });  
		}
	}
	//////////////////////////////////////////////////////
	//rotation
	//////////////////////////////////////////////////////
	@SuppressWarnings("deprecation")
	private void rotateGLFrame()
	{
		// Net rotation passed to the native side: ROTATION_0 gives 0, ROTATION_90 gives 90-180 =
		// -90, ROTATION_180 gives 180, ROTATION_270 gives 270-180 = 90; the configuration
		// orientation does not change the value.
		int display_mode = getResources().getConfiguration().orientation;
		int orient = getWindowManager().getDefaultDisplay().getRotation(); 
		int rot = 0; 
		if (orient == Surface.ROTATION_0)
		{ 
			rot = 0; 
			if(display_mode == Configuration.ORIENTATION_LANDSCAPE) 
			{
				System.out.println("ROTATE SURFACE: 0 ");
				nativeRotateFrame(0);
			}
			else
			{
				nativeRotateFrame(0);
			}
		} 
		else if (orient == Surface.ROTATION_90) 
		{ 
			rot = 90;
			if(display_mode == Configuration.ORIENTATION_PORTRAIT) 
			{
				nativeRotateFrame(rot-180);
		    }
			else
			{
				nativeRotateFrame(rot-180);
			}
		} 
		else if(orient == Surface.ROTATION_180) 
 		{ 
				rot = 180;
				if(display_mode == Configuration.ORIENTATION_LANDSCAPE) 
				{
					nativeRotateFrame(180); 
				} 
				else 
				{
					nativeRotateFrame(rot); 
				} 
        } 
		else if(orient == Surface.ROTATION_270) 
        { 
			rot = 270;
			if(display_mode == Configuration.ORIENTATION_PORTRAIT) 
			{
				nativeRotateFrame(rot-180);
			} 
			else 
			{
				nativeRotateFrame(rot-180);
			} 
        }
		
		for(ARObject ar_object : objects)
		{
			ar_object.adjustBillboardForOrientation(orient);
		}
	}
	/**
	 * Call this method with a touch point to test if the point you touched is located on an AR object.
	 * The result can be read with getPickedObject().
	 * @param location
	 */
	public void pickObjectFromScreenLocation(Point location)
	{
		nativePickObjectFromScreenLocation(location.x,location.y);
		int picked_object_id=nativeGetPickedObjectID(); 
		// A native ID of -1 means nothing was hit; an ID that matches no registered object leaves
		// the previous pickedObject unchanged.
		if(picked_object_id!=-1)
		{
			for(ARObject obj:objects)
			{
				if(obj.getObjectIdentifier()==picked_object_id)
				{
					pickedObject=obj;
					break;
				}
			}	
		}
		else
		{
			pickedObject=null;
		}
	}
	
	public void pauseTracker()
	{
		if(this.armediaMotionTracker!=null)
			this.armediaMotionTracker.stopTracker();
	}
	public void resumeTracker()
	{
		if(this.armediaMotionTracker!=null)
			this.armediaMotionTracker.startTracker();
	}
	@Override
	public void updateTracker()
	{
		// When motion is off, the matrix keeps its last pose (or its initial contents) and is
		// still drawn.
		if(this.motionEnabled&&this.armediaMotionTracker!=null)
		{
			this.armediaMotionTracker.track();
			this.armediaMotionTracker.getPose(this.rotate_matrix);
	 	}
		// The listener callbacks bracket the native draw of each frame.
		if(this.listener_rendering!=null)
		  this.listener_rendering.preRenderingCallback();
		nativeDrawFrame(this.rotate_matrix);
		if(this.listener_rendering!=null)
		  this.listener_rendering.postRenderingCallback();
	}
	public void enableMotion(boolean enable)
	{
		this.motionEnabled=enable;
		if(this.motionEnabled)
		{
			// Native motion setup precedes starting the tracker, and stopping the tracker precedes
			// native teardown, so the tracker never runs against an unprepared native state.
			nativeSetupForMotion(true);
			if(this.armediaMotionTracker!=null)
    			this.armediaMotionTracker.startTracker();
		}
		else
		{
			if(this.armediaMotionTracker!=null)
    			this.armediaMotionTracker.stopTracker();
			nativeSetupForMotion(false);
		}
	}
	public void setMotionCameraPosition(float position_x, float position_y, float position_z)
	{
		// Forwards the current motion flag so the native camera knows which mode the position
		// applies to.
		nativeSetMotionCameraPosition(position_x, position_y, position_z, motionEnabled);
	}
	public void refreshCamera(boolean motion_enabled)
	{
		nativeRefreshCamera(motion_enabled);
	}
	
	private native static void nativeSurfaceCreated();
	private native static void nativeDrawFrameNOCV();
	private native static void nativeSurfaceChanged(int w, int h);
	private native static void nativeStart();
	private native static void nativeStop();
	private native static void nativeDestroy();
	private native static void nativeSetFrameForTracking(long frame_addr);
	private native static void nativeVideoFrame(byte[] buffer);
	private native static void nativeRotateFrame(int rot);
	private native static void nativePickObjectFromScreenLocation(float x, float y);
	private native static int nativeGetPickedObjectID();
	private native static void nativeSetEnableLighting(boolean b);
	private native static boolean nativeDrawFrame(double []rotate_matrix);
	private native static boolean nativeAddObject(int object_id);
	private native static void nativeRemoveObject(int object_id);
	
	private native static void nativeSetupForMotion(boolean b);
	private native static void nativeSetMotionCameraPosition(float x, float y, float z, boolean motion_enabled);
	private native static void nativeRefreshCamera(boolean motion_enabled);
	public void addObject(ARObject object) 
	{
		if(object == null)
			return;
		 //check if this object has already been added
		if(objects.contains(object))
			return;
		boolean object_attached=nativeAddObject(object.getObjectIdentifier());
		// The object is only kept in the list when the native side accepts its identifier, so the
		// list mirrors the native scene.
		if(object_attached)
		{
			objects.add(object);
		}
		else
			Log.i(TAG,"WARNING: could not add specified object.");
	}
	public void removeObject(ARObject object)
	{
		if(object == null)
			return;
		objects.remove(object);
		// The native removal is issued even when the object was not in the list.
		nativeRemoveObject(object.getObjectIdentifier());
	}
	
}
