package com.cydarix.armedia.sdk.tracking;

import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.KEY_REFUSED;
import static com.cydarix.armedia.sdk.tracking.TrackingTestSupport.shownDialogTitle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.ViewGroup;
import com.unity3d.player.UnityPlayer;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The test does Unity's part: it starts the plug-in Activity, then calls its static methods as a
 * Unity script would. Trackers are singletons of the process, as in a Unity app.
 */
@RunWith(RobolectricTestRunner.class)
public class ARMediaTrackingUnityPluginTest {
	private ARMediaTrackingUnityPlugin plugin;
	@Rule
	public final PrintedLines unity = new PrintedLines();

	@Before
	public void startPlugin() {
		plugin = Robolectric.buildActivity(ARMediaTrackingUnityPlugin.class).setup().get();
	}

	private static ARMediaVisualTrackersManager manager() {
		return ARMediaVisualTrackersManager.getInstance(ARMediaTrackingUnityPlugin.app_context);
	}

	@Test
	public void activityPutsTheCameraViewBehindUnitysView() {
		ViewGroup unityView = (ViewGroup) ((ViewGroup) plugin.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(unityView instanceof UnityPlayer);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(2, unityView.getChildCount());
		assertTrue(unityView.getChildAt(0) instanceof ARMediaCamera);
		assertTrue(unityView.getChildAt(1) instanceof SurfaceView);
	}

	@Test
	public void cameraEntryPointsOpenConvertAndReleaseTheCamera() throws Exception {
		ARMediaTrackingUnityPlugin.configureARMediaCamera(false);
		ARMediaTrackingUnityPlugin.initARMediaCamera();
		assertEquals("OK", unity.await("UnitySendMessage ARMediaSDK OnInitCamera ", 0));
		ARMediaTrackingUnityPlugin.startARMediaCamera();
		Field field = ARMediaCamera.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera device = (Camera) field.get(null);
		assertTrue(shadowOf(device).isPreviewing());
		shadowOf(device).invokePreviewCallback(new byte[320 * 240 * 3 / 2]);
		assertEquals(CvType.CV_8UC4, ARMediaCamera.getInstance(plugin).getFrame().type());
		unity.await("ARMediaTrackerUnityWrapper.nativeSetFrameForTracking(", 0);
		ARMediaTrackingUnityPlugin.stopARMediaCamera();
		assertFalse(shadowOf(device).isPreviewing());
		ARMediaTrackingUnityPlugin.cleanupARMediaCamera();
		assertTrue(shadowOf(device).isReleased());
	}

	@Test
	public void namedTrackerIsConfiguredFromItsExtractedAssetsAndFailsAtTheLicence() throws Exception {
		ARMediaTrackingUnityPlugin.addVisualTrackerWithNameAndType("cube", true);
		ARMediaTrackingUnityPlugin.setApplicationKeyForVisualTrackerWithName("some-key", "cube");
		ARMediaTrackingUnityPlugin.configureVisualTrackerWithName("cube",
				"jar:file:/data/app/game/base.apk!/assets/images/cube.xml", 320, 240);
		File extracted = new File(plugin.getFilesDir(), "tmp_trackers/cube/images");
		assertEquals(extracted.getAbsolutePath() + "/cube.xml", manager().getVisualTrackerWithName("cube").getConfigurationFile());
		String[] files = extracted.list();
		Arrays.sort(files);
		assertArrayEquals(plugin.getAssets().list("images"), files);

		ARMediaTrackingUnityPlugin.initVisualTrackerWithNameAndType("cube", true);
		assertEquals("cube:ERROR", unity.awaitInit(0));
		assertEquals(KEY_REFUSED, shownDialogTitle());
		ARMediaTrackingUnityPlugin.startVisualTrackerWithName("cube");
		assertTrue(manager().isPausedWithName("cube"));
		ARMediaTrackingUnityPlugin.stopVisualTrackerWithName("cube");
		ARMediaTrackingUnityPlugin.removeVisualTrackerWithName("cube");
		assertNull(manager().getVisualTrackerWithName("cube"));
	}

	@Test
	public void configurationPathRules() {
		ARMediaTrackingUnityPlugin.addVisualTrackerWithNameAndType("plain", false);
		ARMediaTrackingUnityPlugin.configureVisualTrackerWithName("plain", "/sdcard/poster.xml", 320, 240);
		assertEquals("/sdcard/poster.xml", manager().getVisualTrackerWithName("plain").getConfigurationFile());

		// The walk back stops at "assets" in any case and keeps every folder below it.
		ARMediaTrackingUnityPlugin.addVisualTrackerWithNameAndType("nested", false);
		ARMediaTrackingUnityPlugin.configureVisualTrackerWithName("nested", "jar:file:/a.apk!/ASSETS/sets/a/kf.xml", 320, 240);
		String root = plugin.getFilesDir().getAbsolutePath() + "/tmp_trackers/";
		assertEquals(root + "nested/sets/a/kf.xml", manager().getVisualTrackerWithName("nested").getConfigurationFile());

		// A path not ending in .xml extracts the whole asset root and names no file.
		ARMediaTrackingUnityPlugin.addVisualTrackerWithNameAndType("whole", false);
		ARMediaTrackingUnityPlugin.configureVisualTrackerWithName("whole", "jar:file:/a.apk!/assets/images", 320, 240);
		assertEquals(root + "whole//", manager().getVisualTrackerWithName("whole").getConfigurationFile());
	}

	@Test
	public void objectAndPlanarTrackersReportTheirInitToUnity() throws Exception {
		ARMediaTrackingUnityPlugin.setApplicationKeyForObjectTracker("some-key");
		ARMediaTrackingUnityPlugin.configureARMediaObjectTracker("/sdcard/cube/cube.xml", 320, 240);
		ARMediaTrackingUnityPlugin.initARMediaObjectTracker();
		assertEquals(":ERROR", unity.awaitInit(0));

		ARMediaTrackingUnityPlugin.setNameForPlanarTracker("poster");
		ARMediaTrackingUnityPlugin.setApplicationKeyForPlanarTracker("some-key");
		ARMediaTrackingUnityPlugin.configureARMediaPlanarTracker("/sdcard/poster/poster.xml", 320, 240);
		ARMediaTrackingUnityPlugin.initARMediaPlanarTracker();
		assertEquals("poster:ERROR", unity.awaitInit(1));
		ARMediaTrackingUnityPlugin.notifyPlanarListeners("poster");
		assertEquals(1, unity.startingWith("ARMediaVisualTracker.nativeTrackerFoundKeyframeWithName(").size());
		ARMediaTrackingUnityPlugin.startARMediaPlanarTracker();
		assertTrue(ARMediaPlanarTracker.getInstance(plugin).isPaused());
	}

	@Test
	public void motionAndLocationTrackersReportTheirInitToUnity() throws Exception {
		ARMediaTrackingUnityPlugin.setApplicationKeyForMotionTracker("some-key");
		ARMediaTrackingUnityPlugin.initARMediaMotionTracker();
		assertEquals("motion_tracker:ERROR", unity.awaitInit(0));
		ARMediaTrackingUnityPlugin.setApplicationKeyForLocationTracker("some-key");
		ARMediaTrackingUnityPlugin.initARMediaLocationTracker();
		assertEquals("location_tracker:ERROR", unity.awaitInit(1));
	}
}
