/*
 * Runs Unity's player activity while loading the native libraries, exposing static camera controls
 * that Unity calls, and placing the camera's SurfaceView in the window's view tree. Every static
 * control reads app_context, so each one needs onCreate to have run first. Five seconds after
 * onCreate, a delayed task looks for a leaf view and adds the camera view under that view's
 * parent, retrying every four seconds until it finds one.
 */
package com.cydarix.armedia.sdk.tracking;

import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class ARMediaTrackerUnityWrapper extends UnityPlayerActivity {
	public static boolean camera_inited;
	static {
		System.loadLibrary("opencv_java");
    	System.loadLibrary("ARMediaTracking");

	}
	public static boolean camera_isActive = true;
	public static ARMediaTrackerUnityWrapper app_context;
	static Handler handler;

	/**
	 * Depth-first search that returns the first view that is not a ViewGroup. A group with no
	 * children, or with only empty groups, yields null.
	 */
	static View getLeafView(View view)
		{
			if (view instanceof ViewGroup)
			{
				ViewGroup vg = (ViewGroup) view;
				for ( int i = 0; i < vg.getChildCount(); i++ ) {

					View chview = vg.getChildAt( i );
					View result = getLeafView(chview);
					if (result != null)
						return result;
				}
				return null; // didn't find match
			}
			else
			{
				return view;
			}
		}
	public static void configureARMediaCamera(boolean hd)
	{
		// Sets the camera's quality option on the shared camera instance.
		ARMediaCamera arcam = ARMediaCamera.getInstance(app_context);
		arcam.setHighQuality(hd);


	}
	public static void initARMediaCamera()
	{
        ARMediaCamera arcam = ARMediaCamera.getInstance(app_context);
        // Stores the result in camera_inited, then reports it to Unity by sending "OK" or "ERROR"
        // to OnInitCamera on the ARMediaSDK object.
        camera_inited = arcam.initCamera();

        if (camera_inited)
			UnityPlayer.UnitySendMessage("ARMediaSDK", "OnInitCamera", "OK");
		else
			UnityPlayer.UnitySendMessage("ARMediaSDK", "OnInitCamera", "ERROR");

	}
	public static void cleanupARMediaCamera()
	{
		ARMediaCamera arcam = ARMediaCamera.getInstance(app_context);
		arcam.closeCamera();
	}
	public static void startARMediaCamera()
	{
		ARMediaCamera arcam = ARMediaCamera.getInstance(app_context);
		arcam.startCamera();
	}
	public static void stopARMediaCamera()
	{
		ARMediaCamera arcam = ARMediaCamera.getInstance(app_context);
		arcam.stopCamera();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before onCreateCamera because that method and the task it posts read
		// app_context.
		app_context = this;
		onCreateCamera();
	}
	private static void onCreateCamera() {

        // When camera_isActive is false, no camera is created or attached, but the delayed view
        // search still runs.
        if (camera_isActive)
            ARMediaCamera.getInstance(app_context);


        //Get the root View of the current window :
        handler=new Handler();
        final Runnable r = new Runnable()
        {
            public void run()
            {
                ViewGroup rootView = (ViewGroup) app_context.findViewById(android.R.id.content);
                View topMostView = getLeafView(rootView);

                if (topMostView != null) {
                    final ViewGroup leafParent = (ViewGroup) topMostView.getParent();

                    if (camera_isActive) {
                        ARMediaCamera arcam = ARMediaCamera.getInstance(app_context);

                        final SurfaceView v = arcam.getView();
                        app_context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Index 0 puts the camera view first among the parent's children,
                                // so it is drawn before its siblings and fills the parent.
                                leafParent.addView(v, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                        ViewGroup.LayoutParams.FILL_PARENT));
                            }
                        });
                    }
                }
                else
                    handler.postDelayed(this, 4000);
            }
        };

        // The first search waits five seconds; a failed search schedules itself again every four
        // seconds, with no limit.
        handler.postDelayed(r, 5000);

    }
	

    protected static native void nativeSetFrameForTracking(long frame);

    protected static native void nativeSetUseQuickInit(boolean value);

    protected static native void nativeSetCameraSize(int width, int height);
}
