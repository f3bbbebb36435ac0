/*
 * Stand-in for the maker's native renderer (libARMediaRendering), which cannot be had. One
 * function for each native method of package com.cydarix.armedia.sdk.rendering that the Java code
 * calls. Each prints one line naming itself and its arguments and draws nothing. Calls that hand
 * an object or a file to the scene, or take an object out, accept it, picking finds nothing (-1), the lighting getter
 * returns the last value set and other queries return a neutral value.
 */
#include "trace.h"

static jboolean EnableLighting;

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaPlanarTrackerActivity_nativeSurfaceCreated(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaPlanarTrackerActivity.nativeSurfaceCreated()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaPlanarTrackerActivity_nativeDrawFrame(JNIEnv *env, jclass cls, jlong p)
{
	trace(env, "ARMediaPlanarTrackerActivity.nativeDrawFrame(%lld)", (long long)p);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaPlanarTrackerActivity_nativeSurfaceChanged(JNIEnv *env, jclass cls, jint a, jint b)
{
	trace(env, "ARMediaPlanarTrackerActivity.nativeSurfaceChanged(%d, %d)", a, b);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaPlanarTrackerActivity_nativeStart(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaPlanarTrackerActivity.nativeStart()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaPlanarTrackerActivity_nativeShowModel(JNIEnv *env, jclass cls, jdoubleArray pose_model3, jstring filename)
{
	char s1[TEXT]; text(env, filename, s1);
	trace(env, "ARMediaPlanarTrackerActivity.nativeShowModel(double[%d], \"%s\")", length(env, pose_model3), s1);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaPlanarTrackerActivity_nativeHideModel(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaPlanarTrackerActivity.nativeHideModel()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaPlanarTrackerActivity_nativeStop(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaPlanarTrackerActivity.nativeStop()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaPlanarTrackerActivity_nativeDestroy(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaPlanarTrackerActivity.nativeDestroy()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaPlanarTrackerActivity_nativeRotateFrame(JNIEnv *env, jclass cls, jint angle)
{
	trace(env, "ARMediaPlanarTrackerActivity.nativeRotateFrame(%d)", angle);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaPlanarTrackerActivity_nativeSetProjectionMatrix(JNIEnv *env, jclass cls, jdoubleArray proj_matrix)
{
	trace(env, "ARMediaPlanarTrackerActivity.nativeSetProjectionMatrix(double[%d])", length(env, proj_matrix));
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaPlanarTrackerActivity_nativeSetCameraSize(JNIEnv *env, jclass cls, jint width, jint height)
{
	trace(env, "ARMediaPlanarTrackerActivity.nativeSetCameraSize(%d, %d)", width, height);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaPlanarTrackerActivity_nativeSetCameraNearAndFar(JNIEnv *env, jclass cls, jfloat near, jfloat far, jdoubleArray projection)
{
	trace(env, "ARMediaPlanarTrackerActivity.nativeSetCameraNearAndFar(%g, %g, double[%d])", near, far, length(env, projection));
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaPlanarTrackerActivity_nativeSetupKeyframeData(JNIEnv *env, jclass cls, jstring filename)
{
	char s0[TEXT]; text(env, filename, s0);
	trace(env, "ARMediaPlanarTrackerActivity.nativeSetupKeyframeData(\"%s\")", s0);
}

JNIEXPORT jboolean JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaPlanarTrackerActivity_nativeAddObject(JNIEnv *env, jclass cls, jint object_identifier, jstring trackable)
{
	char s1[TEXT]; text(env, trackable, s1);
	trace(env, "ARMediaPlanarTrackerActivity.nativeAddObject(%d, \"%s\")", object_identifier, s1);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaPlanarTrackerActivity_nativeRemoveObject(JNIEnv *env, jclass cls, jint object_identifier)
{
	trace(env, "ARMediaPlanarTrackerActivity.nativeRemoveObject(%d)", object_identifier);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaPlanarTrackerActivity_nativePickObjectFromScreenLocation(JNIEnv *env, jclass cls, jfloat x, jfloat y)
{
	trace(env, "ARMediaPlanarTrackerActivity.nativePickObjectFromScreenLocation(%g, %g)", x, y);
}

JNIEXPORT jint JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaPlanarTrackerActivity_nativeGetPickedKeyframe(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaPlanarTrackerActivity.nativeGetPickedKeyframe()");
	return -1;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaPlanarTrackerActivity_nativeSetEnable(JNIEnv *env, jclass cls, jboolean b, jstring keyframe)
{
	char s1[TEXT]; text(env, keyframe, s1);
	trace(env, "ARMediaPlanarTrackerActivity.nativeSetEnable(%s, \"%s\")", b ? "true" : "false", s1);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaLocationTrackerActivity_nativeSurfaceCreated(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaLocationTrackerActivity.nativeSurfaceCreated()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaLocationTrackerActivity_nativeDrawFrame(JNIEnv *env, jclass cls, jlong nativeObj)
{
	trace(env, "ARMediaLocationTrackerActivity.nativeDrawFrame(%lld)", (long long)nativeObj);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaLocationTrackerActivity_nativeSurfaceChanged(JNIEnv *env, jclass cls, jint width, jint height)
{
	trace(env, "ARMediaLocationTrackerActivity.nativeSurfaceChanged(%d, %d)", width, height);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaLocationTrackerActivity_nativeStart(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaLocationTrackerActivity.nativeStart()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaLocationTrackerActivity_nativeShowModel(JNIEnv *env, jclass cls, jdoubleArray mat16)
{
	trace(env, "ARMediaLocationTrackerActivity.nativeShowModel(double[%d])", length(env, mat16));
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaLocationTrackerActivity_nativeHideModel(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaLocationTrackerActivity.nativeHideModel()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaLocationTrackerActivity_nativeStop(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaLocationTrackerActivity.nativeStop()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaLocationTrackerActivity_nativeDestroy(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaLocationTrackerActivity.nativeDestroy()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaLocationTrackerActivity_nativeRotateFrame(JNIEnv *env, jclass cls, jint angle)
{
	trace(env, "ARMediaLocationTrackerActivity.nativeRotateFrame(%d)", angle);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaLocationTrackerActivity_nativeSetProjectionMatrix(JNIEnv *env, jclass cls, jdoubleArray projection)
{
	trace(env, "ARMediaLocationTrackerActivity.nativeSetProjectionMatrix(double[%d])", length(env, projection));
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaLocationTrackerActivity_nativeSetCameraSize(JNIEnv *env, jclass cls, jint width, jint height)
{
	trace(env, "ARMediaLocationTrackerActivity.nativeSetCameraSize(%d, %d)", width, height);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaLocationTrackerActivity_nativePickObjectFromScreenLocation(JNIEnv *env, jclass cls, jfloat x, jfloat y)
{
	trace(env, "ARMediaLocationTrackerActivity.nativePickObjectFromScreenLocation(%g, %g)", x, y);
}

JNIEXPORT jint JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaLocationTrackerActivity_nativeGetPickedObjectID(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaLocationTrackerActivity.nativeGetPickedObjectID()");
	return -1;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaLocationTrackerActivity_nativeAddLocationWithName(JNIEnv *env, jclass cls, jstring location_target_name)
{
	char s0[TEXT]; text(env, location_target_name, s0);
	trace(env, "ARMediaLocationTrackerActivity.nativeAddLocationWithName(\"%s\")", s0);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaLocationTrackerActivity_nativeRemoveLocationWithName(JNIEnv *env, jclass cls, jstring location_target_name)
{
	char s0[TEXT]; text(env, location_target_name, s0);
	trace(env, "ARMediaLocationTrackerActivity.nativeRemoveLocationWithName(\"%s\")", s0);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaLocationTrackerActivity_nativeUpdateLocations(JNIEnv *env, jclass cls, jdouble lat, jdouble lon, jdouble alt)
{
	trace(env, "ARMediaLocationTrackerActivity.nativeUpdateLocations(%g, %g, %g)", lat, lon, alt);
}

JNIEXPORT jfloat JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaLocationTrackerActivity_nativeUpdateLocationWithName(JNIEnv *env, jclass cls, jstring location_target_name, jdouble lat, jdouble lon, jdouble alt, jdouble lat_location, jdouble lon_location, jdouble alt_location)
{
	char s0[TEXT]; text(env, location_target_name, s0);
	trace(env, "ARMediaLocationTrackerActivity.nativeUpdateLocationWithName(\"%s\", %g, %g, %g, %g, %g, %g)", s0, lat, lon, alt, lat_location, lon_location, alt_location);
	return 0;
}

JNIEXPORT jboolean JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaLocationTrackerActivity_nativeAddObjectToLocationWithName(JNIEnv *env, jclass cls, jint obj, jstring location_target_name)
{
	char s1[TEXT]; text(env, location_target_name, s1);
	trace(env, "ARMediaLocationTrackerActivity.nativeAddObjectToLocationWithName(%d, \"%s\")", obj, s1);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaLocationTrackerActivity_nativeRemoveObjectFromLocationWithName(JNIEnv *env, jclass cls, jint obj, jstring location_target_name)
{
	char s1[TEXT]; text(env, location_target_name, s1);
	trace(env, "ARMediaLocationTrackerActivity.nativeRemoveObjectFromLocationWithName(%d, \"%s\")", obj, s1);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaLocationTrackerActivity_nativeSetCameraNearAndFar(JNIEnv *env, jclass cls, jfloat near, jfloat far)
{
	trace(env, "ARMediaLocationTrackerActivity.nativeSetCameraNearAndFar(%g, %g)", near, far);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRPanoramaActivity_nativeSurfaceCreated(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaVRPanoramaActivity.nativeSurfaceCreated()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRPanoramaActivity_nativeSurfaceChanged(JNIEnv *env, jclass cls, jint width, jint height)
{
	trace(env, "ARMediaVRPanoramaActivity.nativeSurfaceChanged(%d, %d)", width, height);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRPanoramaActivity_nativeStart(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaVRPanoramaActivity.nativeStart()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRPanoramaActivity_nativeStop(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaVRPanoramaActivity.nativeStop()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRPanoramaActivity_nativeDestroy(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaVRPanoramaActivity.nativeDestroy()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRPanoramaActivity_nativeRotateFrame(JNIEnv *env, jclass cls, jint angle)
{
	trace(env, "ARMediaVRPanoramaActivity.nativeRotateFrame(%d)", angle);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRPanoramaActivity_nativePickObjectFromScreenLocation(JNIEnv *env, jclass cls, jfloat x, jfloat y)
{
	trace(env, "ARMediaVRPanoramaActivity.nativePickObjectFromScreenLocation(%g, %g)", x, y);
}

JNIEXPORT jint JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRPanoramaActivity_nativeGetPickedObjectID(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaVRPanoramaActivity.nativeGetPickedObjectID()");
	return -1;
}

JNIEXPORT jboolean JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRPanoramaActivity_nativeDrawFrame(JNIEnv *env, jclass cls, jdoubleArray rotate_matrix)
{
	trace(env, "ARMediaVRPanoramaActivity.nativeDrawFrame(double[%d])", length(env, rotate_matrix));
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRPanoramaActivity_nativeAddObject(JNIEnv *env, jclass cls, jint object_id)
{
	trace(env, "ARMediaVRPanoramaActivity.nativeAddObject(%d)", object_id);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRPanoramaActivity_nativeRemoveObject(JNIEnv *env, jclass cls, jint object_id)
{
	trace(env, "ARMediaVRPanoramaActivity.nativeRemoveObject(%d)", object_id);
}

JNIEXPORT jboolean JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRPanoramaActivity_nativeSetPanorama(JNIEnv *env, jclass cls, jstring filename)
{
	char s0[TEXT]; text(env, filename, s0);
	trace(env, "ARMediaVRPanoramaActivity.nativeSetPanorama(\"%s\")", s0);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRPanoramaActivity_nativeFitViewToObjects(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaVRPanoramaActivity.nativeFitViewToObjects()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRPanoramaActivity_nativeSetCameraFOV(JNIEnv *env, jclass cls, jfloat fov)
{
	trace(env, "ARMediaVRPanoramaActivity.nativeSetCameraFOV(%g)", fov);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRPanoramaActivity_nativeResetCameraFOV(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaVRPanoramaActivity.nativeResetCameraFOV()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRPanoramaActivity_nativeFlipHorizontal(JNIEnv *env, jclass cls, jboolean z)
{
	trace(env, "ARMediaVRPanoramaActivity.nativeFlipHorizontal(%s)", z ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRPanoramaActivity_nativeFlipVertical(JNIEnv *env, jclass cls, jboolean z)
{
	trace(env, "ARMediaVRPanoramaActivity.nativeFlipVertical(%s)", z ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRPanoramaActivity_nativeSetOffsetAngle(JNIEnv *env, jclass cls, jfloat offset_angle)
{
	trace(env, "ARMediaVRPanoramaActivity.nativeSetOffsetAngle(%g)", offset_angle);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRPanoramaActivity_nativeSetupForMotion(JNIEnv *env, jclass cls, jboolean v)
{
	trace(env, "ARMediaVRPanoramaActivity.nativeSetupForMotion(%s)", v ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRPanoramaActivity_nativeSetMotionCameraPosition(JNIEnv *env, jclass cls, jfloat eye_x, jfloat eye_y, jfloat eye_z, jboolean added_motion)
{
	trace(env, "ARMediaVRPanoramaActivity.nativeSetMotionCameraPosition(%g, %g, %g, %s)", eye_x, eye_y, eye_z, added_motion ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRPanoramaActivity_nativeRefreshCamera(JNIEnv *env, jclass cls, jboolean added_motion)
{
	trace(env, "ARMediaVRPanoramaActivity.nativeRefreshCamera(%s)", added_motion ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaMultipleTrackersActivity_nativeSurfaceCreated(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaMultipleTrackersActivity.nativeSurfaceCreated()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaMultipleTrackersActivity_nativeSurfaceChanged(JNIEnv *env, jclass cls, jint w, jint h)
{
	trace(env, "ARMediaMultipleTrackersActivity.nativeSurfaceChanged(%d, %d)", w, h);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaMultipleTrackersActivity_nativeStart(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaMultipleTrackersActivity.nativeStart()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaMultipleTrackersActivity_nativeDrawFrame(JNIEnv *env, jclass cls, jlong cvImage)
{
	trace(env, "ARMediaMultipleTrackersActivity.nativeDrawFrame(%lld)", (long long)cvImage);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaMultipleTrackersActivity_nativeHideAllModels(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaMultipleTrackersActivity.nativeHideAllModels()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaMultipleTrackersActivity_nativeDrawFrameForObject(JNIEnv *env, jclass cls, jboolean is_tracking, jdoubleArray pose_matrix, jstring target_name)
{
	char s2[TEXT]; text(env, target_name, s2);
	trace(env, "ARMediaMultipleTrackersActivity.nativeDrawFrameForObject(%s, double[%d], \"%s\")", is_tracking ? "true" : "false", length(env, pose_matrix), s2);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaMultipleTrackersActivity_nativeDrawFrameForPlanar(JNIEnv *env, jclass cls, jboolean is_tracking, jdoubleArray pose_matrix, jstring keyframe_name)
{
	char s2[TEXT]; text(env, keyframe_name, s2);
	trace(env, "ARMediaMultipleTrackersActivity.nativeDrawFrameForPlanar(%s, double[%d], \"%s\")", is_tracking ? "true" : "false", length(env, pose_matrix), s2);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaMultipleTrackersActivity_nativeStop(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaMultipleTrackersActivity.nativeStop()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaMultipleTrackersActivity_nativeDestroy(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaMultipleTrackersActivity.nativeDestroy()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaMultipleTrackersActivity_nativeRotateFrame(JNIEnv *env, jclass cls, jint angle)
{
	trace(env, "ARMediaMultipleTrackersActivity.nativeRotateFrame(%d)", angle);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaMultipleTrackersActivity_nativeSetProjectionMatrix(JNIEnv *env, jclass cls, jdoubleArray pm)
{
	trace(env, "ARMediaMultipleTrackersActivity.nativeSetProjectionMatrix(double[%d])", length(env, pm));
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaMultipleTrackersActivity_nativeSetCameraSize(JNIEnv *env, jclass cls, jint w, jint h)
{
	trace(env, "ARMediaMultipleTrackersActivity.nativeSetCameraSize(%d, %d)", w, h);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaMultipleTrackersActivity_nativePickObjectFromScreenLocation(JNIEnv *env, jclass cls, jfloat x, jfloat y)
{
	trace(env, "ARMediaMultipleTrackersActivity.nativePickObjectFromScreenLocation(%g, %g)", x, y);
}

JNIEXPORT jint JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaMultipleTrackersActivity_nativeGetPickedObjectID(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaMultipleTrackersActivity.nativeGetPickedObjectID()");
	return -1;
}

JNIEXPORT jboolean JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaMultipleTrackersActivity_nativeAddObjectForTrackerWithName(JNIEnv *env, jclass cls, jint objectHandle, jstring targetName)
{
	char s1[TEXT]; text(env, targetName, s1);
	trace(env, "ARMediaMultipleTrackersActivity.nativeAddObjectForTrackerWithName(%d, \"%s\")", objectHandle, s1);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaMultipleTrackersActivity_nativeAddObjectToKeyframe(JNIEnv *env, jclass cls, jint objectHandle, jstring filepath)
{
	char s1[TEXT]; text(env, filepath, s1);
	trace(env, "ARMediaMultipleTrackersActivity.nativeAddObjectToKeyframe(%d, \"%s\")", objectHandle, s1);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaMultipleTrackersActivity_nativeRemoveObjectFromTrackerWithName(JNIEnv *env, jclass cls, jint objectHandle, jstring targetName)
{
	char s1[TEXT]; text(env, targetName, s1);
	trace(env, "ARMediaMultipleTrackersActivity.nativeRemoveObjectFromTrackerWithName(%d, \"%s\")", objectHandle, s1);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaMultipleTrackersActivity_nativeRemoveObjectFromKeyframe(JNIEnv *env, jclass cls, jint objectHandle, jstring filepath)
{
	char s1[TEXT]; text(env, filepath, s1);
	trace(env, "ARMediaMultipleTrackersActivity.nativeRemoveObjectFromKeyframe(%d, \"%s\")", objectHandle, s1);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaMultipleTrackersActivity_nativeSetPointCloudFilePath(JNIEnv *env, jclass cls, jstring absolutefilepath)
{
	char s0[TEXT]; text(env, absolutefilepath, s0);
	trace(env, "ARMediaMultipleTrackersActivity.nativeSetPointCloudFilePath(\"%s\")", s0);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaMultipleTrackersActivity_nativeTogglePointCloud(JNIEnv *env, jclass cls, jboolean show)
{
	trace(env, "ARMediaMultipleTrackersActivity.nativeTogglePointCloud(%s)", show ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaMultipleTrackersActivity_nativeSetSizeForKeyframe(JNIEnv *env, jclass cls, jstring filename, jfloat x, jfloat y)
{
	char s0[TEXT]; text(env, filename, s0);
	trace(env, "ARMediaMultipleTrackersActivity.nativeSetSizeForKeyframe(\"%s\", %g, %g)", s0, x, y);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaMultipleTrackersActivity_nativeSetupTargetDataForTrackerWithName(JNIEnv *env, jclass cls, jstring target_name)
{
	char s0[TEXT]; text(env, target_name, s0);
	trace(env, "ARMediaMultipleTrackersActivity.nativeSetupTargetDataForTrackerWithName(\"%s\")", s0);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaMultipleTrackersActivity_nativeSetupTargetDataForKeyframeWithName(JNIEnv *env, jclass cls, jstring filename, jboolean has_custom_size, jfloat x, jfloat y)
{
	char s0[TEXT]; text(env, filename, s0);
	trace(env, "ARMediaMultipleTrackersActivity.nativeSetupTargetDataForKeyframeWithName(\"%s\", %s, %g, %g)", s0, has_custom_size ? "true" : "false", x, y);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARObject_nativeCreateObjectWithID(JNIEnv *env, jclass cls, jint identifier)
{
	trace(env, "ARObject.nativeCreateObjectWithID(%d)", identifier);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARObject_nativeDestroyObjectWithID(JNIEnv *env, jclass cls, jint identifier)
{
	trace(env, "ARObject.nativeDestroyObjectWithID(%d)", identifier);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARObject_nativeSetVisible(JNIEnv *env, jclass cls, jint identifier, jboolean enabled)
{
	trace(env, "ARObject.nativeSetVisible(%d, %s)", identifier, enabled ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARObject_nativeSetEnabled(JNIEnv *env, jclass cls, jint identifier, jboolean enabled)
{
	trace(env, "ARObject.nativeSetEnabled(%d, %s)", identifier, enabled ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARObject_nativeSetBillboard(JNIEnv *env, jclass cls, jint identifier, jboolean billboard)
{
	trace(env, "ARObject.nativeSetBillboard(%d, %s)", identifier, billboard ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARObject_nativeResetTransforms(JNIEnv *env, jclass cls, jint identifier)
{
	trace(env, "ARObject.nativeResetTransforms(%d)", identifier);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARObject_nativeSetTranslation(JNIEnv *env, jclass cls, jint identifier, jfloat x, jfloat y, jfloat z)
{
	trace(env, "ARObject.nativeSetTranslation(%d, %g, %g, %g)", identifier, x, y, z);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARObject_nativeSetRotation(JNIEnv *env, jclass cls, jint identifier, jfloat x, jfloat y, jfloat z, jfloat w)
{
	trace(env, "ARObject.nativeSetRotation(%d, %g, %g, %g, %g)", identifier, x, y, z, w);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARObject_nativeSetScale(JNIEnv *env, jclass cls, jint identifier, jfloat x, jfloat y, jfloat z)
{
	trace(env, "ARObject.nativeSetScale(%d, %g, %g, %g)", identifier, x, y, z);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARObject_nativeAddChildWithID(JNIEnv *env, jclass cls, jint identifier, jint child_id)
{
	trace(env, "ARObject.nativeAddChildWithID(%d, %d)", identifier, child_id);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARObject_nativeRemoveChildWithID(JNIEnv *env, jclass cls, jint identifier, jint child_id)
{
	trace(env, "ARObject.nativeRemoveChildWithID(%d, %d)", identifier, child_id);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARObject_nativeAdjustBillboardForOrientation(JNIEnv *env, jclass cls, jint identifier, jint interface_orientation)
{
	trace(env, "ARObject.nativeAdjustBillboardForOrientation(%d, %d)", identifier, interface_orientation);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMovie_nativeCreateARMovie(JNIEnv *env, jclass cls, jint object_id, jstring filepath, jfloat width, jfloat height)
{
	char s1[TEXT]; text(env, filepath, s1);
	trace(env, "ARMovie.nativeCreateARMovie(%d, \"%s\", %g, %g)", object_id, s1, width, height);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMovie_nativeDestroyARMovie(JNIEnv *env, jclass cls, jint object_id)
{
	trace(env, "ARMovie.nativeDestroyARMovie(%d)", object_id);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMovie_nativePlayARMovie(JNIEnv *env, jclass cls, jint object_id)
{
	trace(env, "ARMovie.nativePlayARMovie(%d)", object_id);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMovie_nativePauseARMovie(JNIEnv *env, jclass cls, jint object_id)
{
	trace(env, "ARMovie.nativePauseARMovie(%d)", object_id);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMovie_nativeRewindARMovie(JNIEnv *env, jclass cls, jint object_id)
{
	trace(env, "ARMovie.nativeRewindARMovie(%d)", object_id);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMovie_nativeTogglePauseARMovie(JNIEnv *env, jclass cls, jint object_id)
{
	trace(env, "ARMovie.nativeTogglePauseARMovie(%d)", object_id);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMovie_nativeSetLoopARMovie(JNIEnv *env, jclass cls, jint object_id, jboolean loop)
{
	trace(env, "ARMovie.nativeSetLoopARMovie(%d, %s)", object_id, loop ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARImage_nativeCreateARImage(JNIEnv *env, jclass cls, jint obj_id, jstring filename, jfloat width, jfloat height)
{
	char s1[TEXT]; text(env, filename, s1);
	trace(env, "ARImage.nativeCreateARImage(%d, \"%s\", %g, %g)", obj_id, s1, width, height);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARImage_nativeDestroyARImage(JNIEnv *env, jclass cls, jint obj_id)
{
	trace(env, "ARImage.nativeDestroyARImage(%d)", obj_id);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARImage_nativeSetTransparency(JNIEnv *env, jclass cls, jint obj_id, jboolean transparency)
{
	trace(env, "ARImage.nativeSetTransparency(%d, %s)", obj_id, transparency ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRActivity_nativeSurfaceCreated(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaVRActivity.nativeSurfaceCreated()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRActivity_nativeSurfaceChanged(JNIEnv *env, jclass cls, jint w, jint h)
{
	trace(env, "ARMediaVRActivity.nativeSurfaceChanged(%d, %d)", w, h);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRActivity_nativeStart(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaVRActivity.nativeStart()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRActivity_nativeStop(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaVRActivity.nativeStop()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRActivity_nativeDestroy(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaVRActivity.nativeDestroy()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRActivity_nativeRotateFrame(JNIEnv *env, jclass cls, jint rotation)
{
	trace(env, "ARMediaVRActivity.nativeRotateFrame(%d)", rotation);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRActivity_nativePickObjectFromScreenLocation(JNIEnv *env, jclass cls, jfloat x, jfloat y)
{
	trace(env, "ARMediaVRActivity.nativePickObjectFromScreenLocation(%g, %g)", x, y);
}

JNIEXPORT jint JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRActivity_nativeGetPickedObjectID(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaVRActivity.nativeGetPickedObjectID()");
	return -1;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRActivity_nativeSetEnableLighting(JNIEnv *env, jclass cls, jboolean enable)
{
	trace(env, "ARMediaVRActivity.nativeSetEnableLighting(%s)", enable ? "true" : "false");
	EnableLighting = enable;
}

JNIEXPORT jboolean JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRActivity_nativeGetEnabledLighting(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaVRActivity.nativeGetEnabledLighting()");
	return EnableLighting;
}

JNIEXPORT jboolean JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRActivity_nativeDrawFrame__(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaVRActivity.nativeDrawFrame()");
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRActivity_nativeAddObject(JNIEnv *env, jclass cls, jint object_id)
{
	trace(env, "ARMediaVRActivity.nativeAddObject(%d)", object_id);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRActivity_nativeRemoveObject(JNIEnv *env, jclass cls, jint object_id)
{
	trace(env, "ARMediaVRActivity.nativeRemoveObject(%d)", object_id);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRActivity_nativeMouseButtonPressEvent(JNIEnv *env, jclass cls, jfloat x, jfloat y, jint buttons)
{
	trace(env, "ARMediaVRActivity.nativeMouseButtonPressEvent(%g, %g, %d)", x, y, buttons);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRActivity_nativeMouseButtonReleaseEvent(JNIEnv *env, jclass cls, jfloat x, jfloat y, jint buttons)
{
	trace(env, "ARMediaVRActivity.nativeMouseButtonReleaseEvent(%g, %g, %d)", x, y, buttons);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRActivity_nativeMouseMoveEvent(JNIEnv *env, jclass cls, jfloat x, jfloat y)
{
	trace(env, "ARMediaVRActivity.nativeMouseMoveEvent(%g, %g)", x, y);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARModel_nativeCreateARModel(JNIEnv *env, jclass cls, jint object_id, jstring filepath)
{
	char s1[TEXT]; text(env, filepath, s1);
	trace(env, "ARModel.nativeCreateARModel(%d, \"%s\")", object_id, s1);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARModel_nativeDestroyARModel(JNIEnv *env, jclass cls, jint object_id)
{
	trace(env, "ARModel.nativeDestroyARModel(%d)", object_id);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARModel_nativeSetAsOccluder(JNIEnv *env, jclass cls, jint object_id, jboolean v)
{
	trace(env, "ARModel.nativeSetAsOccluder(%d, %s)", object_id, v ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARModel_nativeLoopAnimation(JNIEnv *env, jclass cls, jint object_id, jstring name, jboolean loop)
{
	char s1[TEXT]; text(env, name, s1);
	trace(env, "ARModel.nativeLoopAnimation(%d, \"%s\", %s)", object_id, s1, loop ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARModel_nativeStartAnimation(JNIEnv *env, jclass cls, jint object_id, jstring name)
{
	char s1[TEXT]; text(env, name, s1);
	trace(env, "ARModel.nativeStartAnimation(%d, \"%s\")", object_id, s1);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARModel_nativeStopAnimation(JNIEnv *env, jclass cls, jint object_id, jstring name)
{
	char s1[TEXT]; text(env, name, s1);
	trace(env, "ARModel.nativeStopAnimation(%d, \"%s\")", object_id, s1);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARModel_nativePauseAnimation(JNIEnv *env, jclass cls, jint object_id, jboolean flag)
{
	trace(env, "ARModel.nativePauseAnimation(%d, %s)", object_id, flag ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARModel_nativeTogglePauseAnimation(JNIEnv *env, jclass cls, jint object_id)
{
	trace(env, "ARModel.nativeTogglePauseAnimation(%d)", object_id);
}

JNIEXPORT jobjectArray JNICALL Java_com_cydarix_armedia_sdk_rendering_ARModel_nativeGetAnimationNames(JNIEnv *env, jclass cls, jint object_id)
{
	trace(env, "ARModel.nativeGetAnimationNames(%d)", object_id);
	return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRMotionActivity_nativeSurfaceCreated(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaVRMotionActivity.nativeSurfaceCreated()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRMotionActivity_nativeSurfaceChanged(JNIEnv *env, jclass cls, jint w, jint h)
{
	trace(env, "ARMediaVRMotionActivity.nativeSurfaceChanged(%d, %d)", w, h);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRMotionActivity_nativeStart(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaVRMotionActivity.nativeStart()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRMotionActivity_nativeStop(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaVRMotionActivity.nativeStop()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRMotionActivity_nativeDestroy(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaVRMotionActivity.nativeDestroy()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRMotionActivity_nativeRotateFrame(JNIEnv *env, jclass cls, jint rot)
{
	trace(env, "ARMediaVRMotionActivity.nativeRotateFrame(%d)", rot);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRMotionActivity_nativePickObjectFromScreenLocation(JNIEnv *env, jclass cls, jfloat x, jfloat y)
{
	trace(env, "ARMediaVRMotionActivity.nativePickObjectFromScreenLocation(%g, %g)", x, y);
}

JNIEXPORT jint JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRMotionActivity_nativeGetPickedObjectID(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaVRMotionActivity.nativeGetPickedObjectID()");
	return -1;
}

JNIEXPORT jboolean JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRMotionActivity_nativeDrawFrame(JNIEnv *env, jclass cls, jdoubleArray rotate_matrix)
{
	trace(env, "ARMediaVRMotionActivity.nativeDrawFrame(double[%d])", length(env, rotate_matrix));
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRMotionActivity_nativeAddObject(JNIEnv *env, jclass cls, jint object_id)
{
	trace(env, "ARMediaVRMotionActivity.nativeAddObject(%d)", object_id);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRMotionActivity_nativeRemoveObject(JNIEnv *env, jclass cls, jint object_id)
{
	trace(env, "ARMediaVRMotionActivity.nativeRemoveObject(%d)", object_id);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRMotionActivity_nativeSetupForMotion(JNIEnv *env, jclass cls, jboolean b)
{
	trace(env, "ARMediaVRMotionActivity.nativeSetupForMotion(%s)", b ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRMotionActivity_nativeSetMotionCameraPosition(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z, jboolean motion_enabled)
{
	trace(env, "ARMediaVRMotionActivity.nativeSetMotionCameraPosition(%g, %g, %g, %s)", x, y, z, motion_enabled ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaVRMotionActivity_nativeRefreshCamera(JNIEnv *env, jclass cls, jboolean motion_enabled)
{
	trace(env, "ARMediaVRMotionActivity.nativeRefreshCamera(%s)", motion_enabled ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaObjectTrackerActivity_nativeSurfaceCreated(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaObjectTrackerActivity.nativeSurfaceCreated()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaObjectTrackerActivity_nativeDrawFrame(JNIEnv *env, jclass cls, jlong addr)
{
	trace(env, "ARMediaObjectTrackerActivity.nativeDrawFrame(%lld)", (long long)addr);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaObjectTrackerActivity_nativeSurfaceChanged(JNIEnv *env, jclass cls, jint w, jint h)
{
	trace(env, "ARMediaObjectTrackerActivity.nativeSurfaceChanged(%d, %d)", w, h);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaObjectTrackerActivity_nativeStart(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaObjectTrackerActivity.nativeStart()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaObjectTrackerActivity_nativeShowModel(JNIEnv *env, jclass cls, jdoubleArray pose)
{
	trace(env, "ARMediaObjectTrackerActivity.nativeShowModel(double[%d])", length(env, pose));
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaObjectTrackerActivity_nativeHideModel(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaObjectTrackerActivity.nativeHideModel()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaObjectTrackerActivity_nativeStop(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaObjectTrackerActivity.nativeStop()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaObjectTrackerActivity_nativeDestroy(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaObjectTrackerActivity.nativeDestroy()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaObjectTrackerActivity_nativeRotateFrame(JNIEnv *env, jclass cls, jint deg)
{
	trace(env, "ARMediaObjectTrackerActivity.nativeRotateFrame(%d)", deg);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaObjectTrackerActivity_nativeSetProjectionMatrix(JNIEnv *env, jclass cls, jdoubleArray proj)
{
	trace(env, "ARMediaObjectTrackerActivity.nativeSetProjectionMatrix(double[%d])", length(env, proj));
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaObjectTrackerActivity_nativeSetCameraSize(JNIEnv *env, jclass cls, jint w, jint h)
{
	trace(env, "ARMediaObjectTrackerActivity.nativeSetCameraSize(%d, %d)", w, h);
}

JNIEXPORT jboolean JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaObjectTrackerActivity_nativeAddObject(JNIEnv *env, jclass cls, jint objectID)
{
	trace(env, "ARMediaObjectTrackerActivity.nativeAddObject(%d)", objectID);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaObjectTrackerActivity_nativeRemoveObject(JNIEnv *env, jclass cls, jint objectID)
{
	trace(env, "ARMediaObjectTrackerActivity.nativeRemoveObject(%d)", objectID);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaObjectTrackerActivity_nativeSetPointCloudFilePath(JNIEnv *env, jclass cls, jstring filePath)
{
	char s0[TEXT]; text(env, filePath, s0);
	trace(env, "ARMediaObjectTrackerActivity.nativeSetPointCloudFilePath(\"%s\")", s0);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaObjectTrackerActivity_nativeTogglePointCloud(JNIEnv *env, jclass cls, jboolean status)
{
	trace(env, "ARMediaObjectTrackerActivity.nativeTogglePointCloud(%s)", status ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaObjectTrackerActivity_nativeRemovePointCloud(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaObjectTrackerActivity.nativeRemovePointCloud()");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaObjectTrackerActivity_nativePickObjectFromScreenLocation(JNIEnv *env, jclass cls, jfloat x, jfloat y)
{
	trace(env, "ARMediaObjectTrackerActivity.nativePickObjectFromScreenLocation(%g, %g)", x, y);
}

JNIEXPORT jint JNICALL Java_com_cydarix_armedia_sdk_rendering_ARMediaObjectTrackerActivity_nativeGetPickedObjectID(JNIEnv *env, jclass cls)
{
	trace(env, "ARMediaObjectTrackerActivity.nativeGetPickedObjectID()");
	return -1;
}
