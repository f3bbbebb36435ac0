// Stand-in for a class of Unity, the host of the plug-in, which is not served (see README).
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Unity's player Activity, which is not served: Unity hosts the plug-in and a Unity
 * build supplies this class. It only creates the view Unity draws into and shows it.
 */
public class UnityPlayerActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
	}
}
