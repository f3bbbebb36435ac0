/*
 * Sets the key and gives the tracker poster.xml from the poster folder under the app's files
 * directory. It then attaches the dragon model from that folder, scaled ten times on every axis,
 * to the keyframe named poster.png.
 */
package com.cydarix.armedia.example;

import android.os.Bundle;
import com.cydarix.armedia.math.Vector3f;
import com.cydarix.armedia.sdk.rendering.ARMediaPlanarTrackerActivity;
import com.cydarix.armedia.sdk.rendering.ARModel;
import java.io.File;

/**
 * The example app's screen: it tracks a poster and shows a dragon on it.
 */
public class PosterActivity extends ARMediaPlanarTrackerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setApplicationKey("example-app-key");
		File trackerFolder = new File(getFilesDir(), "poster");
		setConfigurationFile(new File(trackerFolder, "poster.xml").getPath());
		ARModel dragon = new ARModel(new File(trackerFolder, "dragon.3ds").getPath());
		dragon.setScale(new Vector3f(10, 10, 10));
		addObject(dragon, "poster.png");
	}
}
