package com.cydarix.armedia.sdk.rendering;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.cydarix.armedia.sdk.tracking.ARMediaLicenseManager;

import java.nio.IntBuffer;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Activity that renders ARObject models into a GLSurfaceView through native code and turns touch
 * input into mouse-style events for the native scene.
 */
public class ARMediaVRActivity extends IARMediaOpenGLRendererListener implements View.OnTouchListener,
																				 View.OnKeyListener{

	//Tag for log messages
	protected static final String TAG = "ARMEDIA_VR" ;
	
	private IARMediaRenderingListener listener_rendering = null;
	
	//Reference to picked object
	private ARObject pickedObject = null;
	
	//It tells whether to show a progress bar as long as the application
	//is doing initialisation work (if any). Default is false
	private boolean showActivityIndicatorWhenBusy = false; 
	
	//Application key checked against the license manager
	private String applicationKey = "";   

	//Renderer driving the OpenGL view
	private ARMediaOpenGLRenderer ar_renderer = null;
	
	//Our custom view into which we render OpenGL scene
	private GLSurfaceView glView;
	
	//Vector of ARMedia 3D models displayed in the scene
	private Vector<ARObject> objects;
	
	//Whether a screenshot must be captured from the currently rendered frame
	private boolean must_take_screenshot = false;
	
	// Bitmap with the screenshot
	private Bitmap screenshot = null;
	
	private int camera_width;                  //camera image width
	private int camera_height;                 //camera image height
	
	private ViewGroup arView;                 //Super view which contains the rendered scene
	
	private ProgressBar activityIndicator;
	
	private boolean can_init;
	
	private boolean change_config_called = false;
	
	private boolean camera_going = true;
	
	private boolean valid = false;
	
	native private static void nativeSurfaceCreated();
	native private static void nativeDrawFrame(long addrRgba);
	native private static void nativeDrawFrameNOCV();
	native private static void nativeSurfaceChanged(int w, int h);
	native private static void nativeStart();
	native private static void  nativeShowModel(double[] model_view_matrix);
	native private static void  nativeHideModel();
	native private static void  nativeStop();
	native private static void  nativeDestroy();
	native private static void nativeSetProjectionMatrix(double[] projection_matrix);
	native private static void  nativeSetFrameForTracking(long addrRgba);
	native private static void nativeVideoFrame(byte[] yuv);
	native private static void nativeSetCameraSize(int width, int height);
	native private static  void nativeRotateFrame(int rotation);
	native private static  void nativePickObjectFromScreenLocation(float x, float y);
	native private static  int nativeGetPickedObjectID();
	native private static  void nativeSetEnableLighting(boolean enable);
	native private static  boolean nativeGetEnabledLighting();
	native private static   boolean nativeDrawFrame();
	native private static boolean nativeAddObject(int object_id);
	native private static void nativeRemoveObject(int object_id);
	native private static  void nativeMouseButtonPressEvent(float x, float y, int buttons);
	native private static  void nativeMouseButtonReleaseEvent(float x, float y, int buttons);
	native private static void nativeMouseMoveEvent(float x, float y);
	
	static {
		// Loaded once, when the class is first initialised, so every native method below is bound
		// before any instance runs.
		System.loadLibrary("opencv_java");
		System.loadLibrary("ARMediaRendering");
		System.loadLibrary("ARMediaTracking");
	}
	
	//Taking screenshot of the rendered frame
	@Override
	protected final void takeScreenshot(GL10 gl, int w, int h)
	{
		//DO NOT CALL THIS FUNCTION!
		//IT MUST BE EXECUTED BY OPENGL THREAD (by calling renderer function)

		int b[]=new int[w*h];
		// A separate output array is needed because each row is written into a different row than
		// the one it was read from.
		int bt[]=new int[w*h];
		IntBuffer ib = IntBuffer.wrap(b);
		ib.position(0);

		try{
			gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

			for (int i = 0; i < h; i++)
			{
				//remember, that OpenGL bitmap is incompatible with Android bitmap
				//and so, some correction need to be made.			
				int start_a = i * w;
				// glReadPixels returns rows bottom-up, so row i is written to row h-1-i. With h =
				// 480, row 0 becomes row 479.
				int start_b =  (h - i - 1) * w;
				for (int j = 0; j < w; j++) {		
					int pix = b[start_a + j];
					int pb = (pix >> 16) & 0xff;
					int pr = (pix << 16) & 0x00ff0000;
					// Swaps bits 0-7 with bits 16-23 and keeps alpha and green, e.g. 0xFF112233
					// becomes 0xFF332211, to match the channel order Bitmap expects.
					int pix1 = (pix & 0xff00ff00) | pr | pb;
					bt[start_b + j] = pix1;
				}
			}
		}catch(Exception e){
			// On a read failure the previous screenshot stays and the listener is not notified.
			return;
		}
		
		screenshot = Bitmap.createBitmap(bt, w, h,Bitmap.Config.ARGB_8888);
		
		if(listener_rendering != null)
			listener_rendering.screenshotReady();
	}
	
	//Function to be used from UI thread to activate taking screenshot
	public void takeScreenshot(){
		ar_renderer.takeScreenshot();				
	}
	
	//Purpose is to add new ARMedia 3D model to the scene.
	//The parameter is ARMedia object which has to be displayed.
	public void addObject(ARObject arobject)
	{
		if(arobject == null)
			return;	
		// Null and already added objects are ignored, so the native side never receives the same
		// id twice.
		if(objects.contains(arobject))
			return;
		
		// The object is only tracked in Java once native code accepts it, so objects and the
		// native scene hold the same ids.
		boolean object_attached = nativeAddObject(arobject.getObjectIdentifier());
		if(!object_attached){
			Log.i(TAG, "WARNING: could not add specified object.");
			return;
		}
		
		objects.add(arobject);    			
	}
	
	//Purpose is to remove ARMedia 3D model from the scene. You may want to stop displaying overlay.
	public void removeObject(ARObject arobject)
	{
		if(arobject == null)
			return;		
		// The native remove is called even when the object was not in the list.
		objects.remove(arobject);		
		nativeRemoveObject(arobject.getObjectIdentifier());		
	}
	
	/*Renders a frame. The rendering listener is notified with preRenderingCallback() 
	 before and postRenderingCallback() after drawing.*/
	
	@Override
	public void updateTracker()
	{
		if(listener_rendering != null)
			listener_rendering.preRenderingCallback();
		// The boolean result of the draw is not used. The listener callbacks always run around it,
		// even with no objects.
		nativeDrawFrame();	
		if(listener_rendering != null)
			listener_rendering.postRenderingCallback();
	}
	
	//Methods to allow or prevent lighting of models
	public void setEnableLighting(boolean enable_lighting)
	{
		nativeSetEnableLighting(enable_lighting);
	}
	
	public boolean getEnabledLighting()
	{
		return nativeGetEnabledLighting();
	}
	
	public void setRenderingListener(IARMediaRenderingListener rendering_listener)
	{
		this.listener_rendering = rendering_listener;
	}
	
	
	//If you want to use progress bar to indicate that application in background is working,
	//set this flag to true.
	public void mustShowActivityIndicatorWhenBusy(boolean is_activity_shown)
	{
		this.showActivityIndicatorWhenBusy = is_activity_shown;
	}
	
	public ARObject getPickedObject()
	{
		return pickedObject;
	}
	
	public Bitmap getScreenshot(){
		return screenshot;
	}
	
	//Method which sets the application key
	public void setApplicationKey(String applicationKey)
	{
		this.applicationKey = applicationKey;
	}
	
	//Method which returns the application key
	public String getApplicationKey()
	{
		return this.applicationKey;
	}
	
	//Private method which checks if application key is valid
	private void checkApplicationKey(final Activity ctx, String applicationKey)
	{
		// The result is stored in valid, which decides whether onStart attaches the view and
		// starts native rendering.
		valid = ARMediaLicenseManager.getInstance(ctx).checkApplicationKey(applicationKey);
		if(!valid){
			//Show AlertDialog
			ctx.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
					alertDialogBuilder.setMessage("Please be sure to use the ARMedia Tracker SDK with the app for which you have a valid license for.").
						setTitle("Application Key not valid.");
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			});			
		}
	}
	
	//Method which sets the preferred arview to pass to the system
	public void setARView(ViewGroup v)
	{
		this.arView = v;
	}
	
	//Method which returns the preferred view where to place the rendering
	public ViewGroup getARView()
	{
		return arView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		activityIndicator = new ProgressBar(this);
		activityIndicator.setIndeterminate(true);
		activityIndicator.setVisibility(View.GONE);
		
		objects = new Vector<ARObject>();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		//Check Application key
		this.checkApplicationKey(this, this.applicationKey);

		ar_renderer = new ARMediaOpenGLRenderer(this);			
		glView = new GLSurfaceView(this);
		// RGBA with 8 bits each, so the translucent surface keeps alpha; 16-bit depth buffer; no
		// stencil.
		glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		glView.setRenderer(ar_renderer);
		// Places the GL surface above other surface views in the window, so the scene draws over
		// them.
		glView.setZOrderMediaOverlay(true);
		glView.setOnTouchListener(this);
		glView.setOnKeyListener(this);
		ViewGroup.LayoutParams rlp = new ViewGroup.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ViewGroup.LayoutParams rlp_progress = new ViewGroup.LayoutParams
				(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// With an invalid key the GL view is created but never attached and nativeStart is not
		// called.
		if(valid)
		{
			if(arView != null)
			{
				// onStart runs every time the activity becomes visible; clearing first keeps a
				// previous glView from staying in arView.
				arView.removeAllViews();
				// Index 0 for the GL view and 1 for the progress bar, so the bar draws on top of
				// the scene.
				arView.addView(glView, 0, rlp);
				arView.addView(activityIndicator, 1, rlp_progress);
			}
			else
			{
				ViewGroup v = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
				v.addView(glView, 0, rlp);
				v.addView(activityIndicator, 1, rlp_progress);
			}
			
			nativeStart();
			Display display = getWindowManager().getDefaultDisplay();				
			Point size = new Point();
			display.getSize(size);
			int w = size.x;
			int h = size.y;
			System.out.println("OnStart()");
			// Gives native code the display size before the GL surface reports its own size
			// through surfaceChanged.
			nativeSurfaceChanged(w, h);			
		}		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// glView is only created in onStart, so it can still be null here.
		if(this.glView != null)
			this.glView.onPause();		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(this.glView != null)
			this.glView.onResume();
	}

	@Override
	public void onStop(){
		super.onStop();
		// Native lifecycle calls mirror the activity's onStop and onDestroy.
		nativeStop();
		// onStart adds these to the content again when the screen comes back, so they leave it here.
		ViewGroup v = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
		v.removeView(glView);
		v.removeView(activityIndicator);
	}
	

	@Override
	public void onDestroy(){
		super.onDestroy();
		nativeDestroy();
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		change_config_called = true;		
	}
	
	@Override
	public void surfaceCreated()
	{
		nativeSurfaceCreated();
	}
	
	@Override
	public void surfaceChanged(int w, int h)
	{
		nativeSurfaceChanged(w, h);
		if(change_config_called)
			change_config_called = false;		
	}
	
	@Override
	public void initAREnvironment()
	{
		//do nothing here!
	}
	
	/**
	 * Maps the display rotation to the angle passed to native code: 0 to 0, 90 to -90, 180 to 180,
	 * 270 to 90. The orientation test only changes the log text.
	 */
	private void rotateGLFrame(){
		//Rotate depending on orientation of device
		int display_mode = getResources().getConfiguration().orientation;
		int orient = getWindowManager().getDefaultDisplay().getRotation();
		int rot = 0;

		if(orient == Surface.ROTATION_0)
		{
			rot = 0;
			if(display_mode == Configuration.ORIENTATION_LANDSCAPE)
			{
				System.out.println("ROTATE SURFACE: 0 ");
				nativeRotateFrame(rot);
			}
			else{
				nativeRotateFrame(rot);	
			}
										
			
		}
		else if(orient == Surface.ROTATION_90)
		{
			rot = 90;
			if(display_mode == Configuration.ORIENTATION_PORTRAIT)
			{		
				System.out.println("ROTATE SURFACE: 90 ");
				nativeRotateFrame(rot - 180);
			}
			else{
				System.out.println("ROTATE SURFACE: 0 ");
				nativeRotateFrame(rot - 180);				
			}			
			
		}
		else if(orient == Surface.ROTATION_180)
		{
			rot = 180;
			if(display_mode == Configuration.ORIENTATION_LANDSCAPE)
			{
				System.out.println("ROTATE SURFACE: 180 ");
				nativeRotateFrame(180);
			}
			else
			{
				System.out.println("ROTATE SURFACE: 90 ");
				nativeRotateFrame(rot );
			}
			
		}
		else if(orient == Surface.ROTATION_270)
		{
			rot = 270;
			if(display_mode == Configuration.ORIENTATION_PORTRAIT)
			{
				System.out.println("ROTATE SURFACE: 270 ");
				nativeRotateFrame(rot - 180);
			}
			else
			{
				System.out.println("ROTATE SURFACE: 180 ");
				nativeRotateFrame(rot - 180);
			}			
		}
		
		System.out.println("INTERFACE ORIENTATION: "+objects.size());
		for (ARObject ar_object : objects) {
			// Billboards get the raw Surface rotation constant, not the angle sent to native code.
			ar_object.adjustBillboardForOrientation(orient);
		}			
	}

	// Selects the object beneath a given screen position
	public void pickObjectFromScreenLocation(Point screen_loc)
	{
		nativePickObjectFromScreenLocation(screen_loc.x, screen_loc.y);
		int picked_object_id = nativeGetPickedObjectID();
		// -1 from native code means no object is under the point. An id with no match in objects
		// leaves pickedObject unchanged.
		if(picked_object_id != -1)
		{
			for(ARObject obj : objects)
			{
				if(obj.getObjectIdentifier() == picked_object_id)
				{
					pickedObject = obj;
					break;
				}

			}
		}
		else
			pickedObject = null;
	}


	////enum for setting what mode we are in
	enum moveTypes {
		NONE, DRAG, MDRAG, ZOOM, ACTUALIZE
	};
	////type of navigation
	enum navType{PRINCIPAL,SECONDARY};
	
	////moveType
	moveTypes mode = moveTypes.NONE;
	////navigation type
	navType navMode = navType.PRINCIPAL;

	////vals to do reacts based on screen presses, changes, etc...
	PointF oneFingerOrigin = new PointF(0, 0);
	long timeOneFinger = 0;
	PointF twoFingerOrigin = new PointF(0, 0);
	long timeTwoFinger = 0;
	float distanceOrigin;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int n_points = event.getPointerCount();//num.points pressed at same time
		int action = event.getAction() & MotionEvent.ACTION_MASK;//mask to what action are we doing
		// 1 POINT pressed ------------------------------------------------------------------------------------
		switch(n_points){
		case 1:
			switch (action) {
			// Releasing the last finger releases whichever button the drag held, so models stop
			// following after lift-off.
			case MotionEvent.ACTION_UP://to avoid drag of models after release
				
				switch(mode){
				case DRAG:
					if(navMode==navType.PRINCIPAL){
						//cancel translate
						nativeMouseButtonReleaseEvent(event.getX(0),event.getY(0),2);							
					}
					else{
						// cancel rotation
						nativeMouseButtonReleaseEvent(event.getX(0),event.getY(0),1);	
					}
					break;
					
				default:
					Log.e(TAG,"There has been an anomaly in touch input 1 point/action");
					break;
				}
				mode=moveTypes.NONE;
				
				break;
			// One finger presses the button that the releases let go: 2 translates, 1 rotates.
			case MotionEvent.ACTION_DOWN:
				mode = moveTypes.DRAG;
				nativeMouseButtonPressEvent(event.getX(0),event.getY(0),navMode==navType.PRINCIPAL ? 2 : 1);
				break;
			case MotionEvent.ACTION_MOVE:
					nativeMouseMoveEvent(event.getX(0),event.getY(0));
					oneFingerOrigin.x = event.getX(0);
					oneFingerOrigin.y = event.getY(0);
				break;
			default:
				Log.e(TAG,"1 point Action not captured");
				break;
			}
			break;
		// 2 POINTS pressed ----------------------------------------------------------------------------------------
		case 2:

			switch (action) {
			case MotionEvent.ACTION_POINTER_DOWN:
				//cancel translation or rotation
				switch(mode){
					
				// A second finger ends a one-finger drag before the zoom button is pressed, so two
				// buttons are never held at once.
				case DRAG:
					if(navMode==navType.PRINCIPAL){
						//cancel translate
						nativeMouseButtonReleaseEvent(event.getX(0),event.getY(0),2);
					}
					else{
						// cancel rotation
						nativeMouseButtonReleaseEvent(event.getX(0),event.getY(0),1);	
					}
					break;
				}
				mode = moveTypes.ZOOM;

				// take first distance
				distanceOrigin = fingerDistance(event);
				// activate zoom/origin of second finger touch
				twoFingerOrigin.x = event.getX(1);
				twoFingerOrigin.y = event.getY(1);
				
				//put mouse in first finger position and press for zooming
				oneFingerOrigin.x = event.getX(0);
				oneFingerOrigin.y = event.getY(0);
				// The cursor is moved to the first finger both before and after pressing button 3,
				// so the zoom starts from that point.
				nativeMouseMoveEvent(oneFingerOrigin.x,oneFingerOrigin.y);
				nativeMouseButtonPressEvent(oneFingerOrigin.x,oneFingerOrigin.y,3);
				nativeMouseMoveEvent(oneFingerOrigin.x,oneFingerOrigin.y);
				
				break;

			case MotionEvent.ACTION_MOVE:
				//we are zooming
				float newDistance = fingerDistance(event);
				float distChange = newDistance - distanceOrigin;
				// Updated on every move, so changes within 1 pixel are dropped instead of adding
				// up.
				distanceOrigin = newDistance;//asign new distance for next loop
				
				if (distChange > 1 || distChange < -1) {
					// Pinch is shown as a vertical mouse drag: fingers going from 100 to 130
					// pixels apart move the cursor down by 30.
					oneFingerOrigin.y += distChange;//correct the zooming according to new distance
					nativeMouseMoveEvent( oneFingerOrigin.x, oneFingerOrigin.y);	
				}
				break;
			// Lifting either finger ends the zoom and releases button 3 where the cursor is.
			case MotionEvent.ACTION_POINTER_UP:
				mode = moveTypes.NONE;
				nativeMouseButtonReleaseEvent(oneFingerOrigin.x,oneFingerOrigin.y,3);
				break;

			case MotionEvent.ACTION_UP://to avoid drag of models after release
				mode = moveTypes.NONE;
				nativeMouseButtonReleaseEvent(oneFingerOrigin.x,oneFingerOrigin.y,3);
				break;
				
			default:
				Log.e(TAG,"2 point Action not captured");
				break;
			}
			break;
		case 3:
			//nothing yet so break and doesnt send to the rc scene
			break;
		}
		// Every touch is consumed, including three-finger input, which is ignored.
		return true;
	}
	
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Key events are not consumed, so default key handling still applies.
		return false;
	}	
	
	
	////DEBUG tool for touch events
	/** Show an event in the LogCat view, for debugging */
	private void dumpEvent(MotionEvent event) {
		// Indexed by action code, so it covers codes 0 to 9 only.
		String names[] = { "DOWN" , "UP" , "MOVE" , "CANCEL" , "OUTSIDE" ,
	            "POINTER_DOWN" , "POINTER_UP" , "7?" , "8?" , "9?" };
	    StringBuilder sb = new StringBuilder();
	    int action = event.getAction();
	    int actionCode = action & MotionEvent.ACTION_MASK;
	    sb.append("event ACTION_" ).append(names[actionCode]);
	    if (actionCode == MotionEvent.ACTION_POINTER_DOWN
	            || actionCode == MotionEvent.ACTION_POINTER_UP) {
	        // Shifting by ACTION_POINTER_ID_SHIFT gives the pointer index of the pointer that went
	        // down or up.
	        sb.append("(pid " ).append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
	        sb.append(")" );
	    }
	    sb.append("[" );
	    for (int i = 0; i < event.getPointerCount(); i++) {
	        sb.append("#" ).append(i);
	        sb.append("(pid " ).append(event.getPointerId(i));
	        sb.append(")=" ).append((int) event.getX(i));
	        sb.append("," ).append((int) event.getY(i));
	        if (i + 1 < event.getPointerCount())
	            sb.append(";" );
	    }
	    sb.append("]" );
	    Log.d(TAG, sb.toString());
	}
	
	/////helper Method for zoom
	private float fingerDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// The distance between the first two pointers: (0,0) and (30,40) give 50.
		return (float) Math.sqrt(x * x + y * y);
	}
	
	
}
