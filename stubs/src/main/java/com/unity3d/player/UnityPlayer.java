// Stand-in for a class of Unity, the host of the plug-in, which is not served (see README).
package com.unity3d.player;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * Stand-in for Unity's player view, which is not served: a FrameLayout holding the one SurfaceView
 * that Unity draws into. UnitySendMessage is where the plug-in's results go; here it prints them.
 */
public class UnityPlayer extends FrameLayout {
	public UnityPlayer(Context context) {
		super(context);
		addView(new SurfaceView(context));
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
	}
}
