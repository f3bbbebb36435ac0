package com.cydarix.armedia.sdk.tracking;

import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.activity;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ARMediaTrackerUtilitiesTest {
	@Rule
	public TemporaryFolder temporary = new TemporaryFolder();

	/** Checks that dir holds the asset folder's tree with the same bytes; returns the file count. */
	static int assertSameTree(AssetManager assets, String folder, File dir) throws IOException {
		String[] names = assets.list(folder);
		String[] written = dir.list();
		Arrays.sort(names);
		Arrays.sort(written);
		assertArrayEquals(names, written);
		int files = 0;
		for (String name : names) {
			File copy = new File(dir, name);
			if (copy.isDirectory()) {
				files += assertSameTree(assets, folder + "/" + name, copy);
			} else {
				try (InputStream in = assets.open(folder + "/" + name)) {
					assertArrayEquals(in.readAllBytes(), Files.readAllBytes(copy.toPath()));
				}
				files++;
			}
		}
		return files;
	}

	@Test
	public void assetFolderIsCopiedWithItsTreeAndBytes() throws IOException {
		AssetManager assets = activity().getAssets();
		File out = new File(temporary.getRoot(), "extracted/images");
		ARMediaTrackerUtilities.extractAssetsFolder(out.getPath(), "images", assets);
		assertTrue(assertSameTree(assets, "images", out) > 0);
	}
}
