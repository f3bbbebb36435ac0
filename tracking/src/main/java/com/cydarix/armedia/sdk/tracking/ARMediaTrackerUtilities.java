/*
 * Copies a folder of packaged Android assets to a directory on disk by walking it depth-first:
 * each level creates its target directory, passes the level to the native library, then recurses
 * into every entry the AssetManager lists.
 */
package com.cydarix.armedia.sdk.tracking;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;

public class ARMediaTrackerUtilities {
	static {
		// Like the trackers, loads the native side before its method can be called.
		System.loadLibrary("ARMediaTracking");
	}

	/**
	 * Keeps no state; every useful member is static.
	 */
	public ARMediaTrackerUtilities(Activity ctx) {
		
	}

	public static void extractAssetsFolder(String output_dir, String assets_folder, AssetManager mgr) {
		recursiveExtractDirectory(output_dir, assets_folder, mgr);
	}

	private static void recursiveExtractDirectory(String output_dir, String assets_folder, AssetManager mgr) {
		try {
			String[] list = mgr.list(assets_folder);
			if (list != null) {
				if (!new File(output_dir).exists()) {
					new File(output_dir).mkdirs();
				}
				
				nativeExtractAssetsFolder(output_dir, assets_folder, mgr);
				
				for (int i = 0; i < list.length; i++) {
					// Each child call has its own try, so an IOException on one entry ends only
					// that branch while its siblings still run.
					recursiveExtractDirectory(output_dir + File.separator + list[i], assets_folder + File.separator + list[i], mgr);				
				}
			}
	    } catch (IOException e) {
	        return;
	    }
	}
	
    protected static native void nativeExtractAssetsFolder(String output_dir, 
			  		 									   String assets_folder, 
			  		 									   AssetManager mgr); 
}
