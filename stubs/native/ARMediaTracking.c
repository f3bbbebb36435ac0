/*
 * Stand-in for the maker's native tracking engine (libARMediaTracking), which cannot be had.
 * One function for each native method of package com.cydarix.armedia.sdk.tracking that the Java
 * code calls. The licence checks always refuse. Asset extraction does its work for real. Every
 * other call prints one line naming itself and its arguments and does nothing more: no tracker is
 * ever created, a getter returns the last value its setter was given, and other queries return a
 * neutral value.
 */
#include "trace.h"

static char CacheDirectory[TEXT];
static jint InitMaxFeatures;
static jint FlannKnn;
static jint FlannNofKeyframes;
static jint PoseIter;
static jint LKRes;
static jint LKLevels;
static jint LKIter;
static jfloat FeatAddDist;
static jint NofLongtimeFeatures;
static jint MaxFeatures;
static jint Visualize;

JNIEXPORT jboolean JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaLicenseManager_nativeCheckApplicationKey(JNIEnv *env, jclass cls, jstring applicationID, jstring applicationKey)
{
	char s0[TEXT]; text(env, applicationID, s0);
	char s1[TEXT]; text(env, applicationKey, s1);
	trace(env, "ARMediaLicenseManager.nativeCheckApplicationKey(\"%s\", \"%s\")", s0, s1);
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaLicenseManager_nativeCheckSignatureForFileAtPath(JNIEnv *env, jclass cls, jint poseTrackerIdx, jstring absolute_path)
{
	char s1[TEXT]; text(env, absolute_path, s1);
	trace(env, "ARMediaLicenseManager.nativeCheckSignatureForFileAtPath(%d, \"%s\")", poseTrackerIdx, s1);
	return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaLocationUnityTracker_nativeGetProjectionMatrix(JNIEnv *env, jclass cls, jdoubleArray projection_matrix)
{
	trace(env, "ARMediaLocationUnityTracker.nativeGetProjectionMatrix(double[%d])", length(env, projection_matrix));
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaLocationTracker_nativeGetProjectionMatrix(JNIEnv *env, jclass cls, jdoubleArray projection_matrix)
{
	trace(env, "ARMediaLocationTracker.nativeGetProjectionMatrix(double[%d])", length(env, projection_matrix));
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeAddFrameToQueue(JNIEnv *env, jclass cls, jint index, jlong addr)
{
	trace(env, "ARMediaVisualTracker.nativeAddFrameToQueue(%d, %lld)", index, (long long)addr);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeTrackFromQueue(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeTrackFromQueue(%d)", index);
}

JNIEXPORT jboolean JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeIsTracking(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeIsTracking(%d)", index);
	return JNI_FALSE;
}

JNIEXPORT jfloat JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeGetInitQuality(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeGetInitQuality(%d)", index);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_initPoseTracker(JNIEnv *env, jclass cls, jstring configuration_file, jint width, jint height, jint mode)
{
	char s0[TEXT]; text(env, configuration_file, s0);
	trace(env, "ARMediaVisualTracker.initPoseTracker(\"%s\", %d, %d, %d)", s0, width, height, mode);
	return -1;
}

JNIEXPORT jboolean JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_initPoseTrackerAt(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.initPoseTrackerAt(%d)", index);
	return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_deallocPoseTrackerAt(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.deallocPoseTrackerAt(%d)", index);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeTrack(JNIEnv *env, jclass cls, jint index, jlong addr)
{
	trace(env, "ARMediaVisualTracker.nativeTrack(%d, %lld)", index, (long long)addr);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeGetProjectionMatrix(JNIEnv *env, jclass cls, jint index, jdoubleArray data)
{
	trace(env, "ARMediaVisualTracker.nativeGetProjectionMatrix(%d, double[%d])", index, length(env, data));
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeSetCameraNearAndFar(JNIEnv *env, jclass cls, jint index, jfloat gNearPlane, jfloat gFarPlane)
{
	trace(env, "ARMediaVisualTracker.nativeSetCameraNearAndFar(%d, %g, %g)", index, gNearPlane, gFarPlane);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeSetCacheDirectory(JNIEnv *env, jclass cls, jint index, jstring cache_directory)
{
	char s1[TEXT]; text(env, cache_directory, s1);
	trace(env, "ARMediaVisualTracker.nativeSetCacheDirectory(%d, \"%s\")", index, s1);
	text(env, cache_directory, CacheDirectory);
}

JNIEXPORT jstring JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeGetCacheDirectory(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeGetCacheDirectory(%d)", index);
	return (*env)->NewStringUTF(env, CacheDirectory);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeSaveCache(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeSaveCache(%d)", index);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeGetPoseObject(JNIEnv *env, jclass cls, jint index, jdoubleArray data)
{
	trace(env, "ARMediaVisualTracker.nativeGetPoseObject(%d, double[%d])", index, length(env, data));
}

JNIEXPORT jboolean JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeIsObjectFound(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeIsObjectFound(%d)", index);
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeIsObjectLost(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeIsObjectLost(%d)", index);
	return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeGetPosePlanar(JNIEnv *env, jclass cls, jint index, jdoubleArray data, jstring detection_filename)
{
	char s2[TEXT]; text(env, detection_filename, s2);
	trace(env, "ARMediaVisualTracker.nativeGetPosePlanar(%d, double[%d], \"%s\")", index, length(env, data), s2);
}

JNIEXPORT jboolean JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeIsTrackingKeyframe(JNIEnv *env, jclass cls, jint index, jstring keyframe)
{
	char s1[TEXT]; text(env, keyframe, s1);
	trace(env, "ARMediaVisualTracker.nativeIsTrackingKeyframe(%d, \"%s\")", index, s1);
	return JNI_FALSE;
}

JNIEXPORT jobjectArray JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeGetTrackedKeyframes(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeGetTrackedKeyframes(%d)", index);
	return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
}

JNIEXPORT jobjectArray JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeTrackerFoundKeyframeWithName(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeTrackerFoundKeyframeWithName(%d)", index);
	return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
}

JNIEXPORT jobjectArray JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeTrackerLostKeyframeWithName(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeTrackerLostKeyframeWithName(%d)", index);
	return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
}

JNIEXPORT jint JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeGetNofImageFeatures(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeGetNofImageFeatures(%d)", index);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeGetNumberOf3DPoints(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeGetNumberOf3DPoints(%d)", index);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeGetNumberOfKeyframes(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeGetNumberOfKeyframes(%d)", index);
	return 0;
}

JNIEXPORT jstring JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeGetPointcloudFileName(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeGetPointcloudFileName(%d)", index);
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeSaveConfigurationFile(JNIEnv *env, jclass cls, jint index, jstring keyframeXMLPath, jboolean includeKeyframes)
{
	char s1[TEXT]; text(env, keyframeXMLPath, s1);
	trace(env, "ARMediaVisualTracker.nativeSaveConfigurationFile(%d, \"%s\", %s)", index, s1, includeKeyframes ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeSetInitMaxFeatures(JNIEnv *env, jclass cls, jint index, jint value)
{
	trace(env, "ARMediaVisualTracker.nativeSetInitMaxFeatures(%d, %d)", index, value);
	InitMaxFeatures = value;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeSetFlannKnn(JNIEnv *env, jclass cls, jint index, jint value)
{
	trace(env, "ARMediaVisualTracker.nativeSetFlannKnn(%d, %d)", index, value);
	FlannKnn = value;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeSetFlannNofKeyframes(JNIEnv *env, jclass cls, jint index, jint value)
{
	trace(env, "ARMediaVisualTracker.nativeSetFlannNofKeyframes(%d, %d)", index, value);
	FlannNofKeyframes = value;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeSetPoseIter(JNIEnv *env, jclass cls, jint index, jint value)
{
	trace(env, "ARMediaVisualTracker.nativeSetPoseIter(%d, %d)", index, value);
	PoseIter = value;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeSetLKRes(JNIEnv *env, jclass cls, jint index, jint value)
{
	trace(env, "ARMediaVisualTracker.nativeSetLKRes(%d, %d)", index, value);
	LKRes = value;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeSetLKLevels(JNIEnv *env, jclass cls, jint index, jint value)
{
	trace(env, "ARMediaVisualTracker.nativeSetLKLevels(%d, %d)", index, value);
	LKLevels = value;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeSetLKIter(JNIEnv *env, jclass cls, jint index, jint value)
{
	trace(env, "ARMediaVisualTracker.nativeSetLKIter(%d, %d)", index, value);
	LKIter = value;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeSetFeatAddDist(JNIEnv *env, jclass cls, jint index, jfloat value)
{
	trace(env, "ARMediaVisualTracker.nativeSetFeatAddDist(%d, %g)", index, value);
	FeatAddDist = value;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeSetNofLongtimeFeatures(JNIEnv *env, jclass cls, jint index, jint value)
{
	trace(env, "ARMediaVisualTracker.nativeSetNofLongtimeFeatures(%d, %d)", index, value);
	NofLongtimeFeatures = value;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeSetMaxFeatures(JNIEnv *env, jclass cls, jint index, jint value)
{
	trace(env, "ARMediaVisualTracker.nativeSetMaxFeatures(%d, %d)", index, value);
	MaxFeatures = value;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeSetVisualize(JNIEnv *env, jclass cls, jint index, jint value)
{
	trace(env, "ARMediaVisualTracker.nativeSetVisualize(%d, %d)", index, value);
	Visualize = value;
}

JNIEXPORT jint JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeGetInitMaxFeatures(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeGetInitMaxFeatures(%d)", index);
	return InitMaxFeatures;
}

JNIEXPORT jint JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeGetFlannKnn(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeGetFlannKnn(%d)", index);
	return FlannKnn;
}

JNIEXPORT jint JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeGetFlannNofKeyframes(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeGetFlannNofKeyframes(%d)", index);
	return FlannNofKeyframes;
}

JNIEXPORT jint JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeGetPoseIter(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeGetPoseIter(%d)", index);
	return PoseIter;
}

JNIEXPORT jint JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeGetLKRes(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeGetLKRes(%d)", index);
	return LKRes;
}

JNIEXPORT jint JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeGetLKLevels(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeGetLKLevels(%d)", index);
	return LKLevels;
}

JNIEXPORT jint JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeGetLKIter(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeGetLKIter(%d)", index);
	return LKIter;
}

JNIEXPORT jfloat JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeGetFeatAddDist(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeGetFeatAddDist(%d)", index);
	return FeatAddDist;
}

JNIEXPORT jint JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeGetNofLongtimeFeatures(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeGetNofLongtimeFeatures(%d)", index);
	return NofLongtimeFeatures;
}

JNIEXPORT jint JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeGetMaxFeatures(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeGetMaxFeatures(%d)", index);
	return MaxFeatures;
}

JNIEXPORT jint JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaVisualTracker_nativeGetVisualize(JNIEnv *env, jclass cls, jint index)
{
	trace(env, "ARMediaVisualTracker.nativeGetVisualize(%d)", index);
	return Visualize;
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaMotionUnityTracker_nativeGetProjectionMatrix(JNIEnv *env, jclass cls, jdoubleArray projectionMatrix)
{
	trace(env, "ARMediaMotionUnityTracker.nativeGetProjectionMatrix(double[%d])", length(env, projectionMatrix));
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaTrackerUnityWrapper_nativeSetFrameForTracking(JNIEnv *env, jclass cls, jlong frame)
{
	trace(env, "ARMediaTrackerUnityWrapper.nativeSetFrameForTracking(%lld)", (long long)frame);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaTrackerUnityWrapper_nativeSetCameraSize(JNIEnv *env, jclass cls, jint width, jint height)
{
	trace(env, "ARMediaTrackerUnityWrapper.nativeSetCameraSize(%d, %d)", width, height);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaLocationUnityManager_nativeSetPosition(JNIEnv *env, jclass cls, jdoubleArray location_matrix)
{
	trace(env, "ARMediaLocationUnityManager.nativeSetPosition(double[%d])", length(env, location_matrix));
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaLocationUnityManager_nativeSetLocationTrackerStatus(JNIEnv *env, jclass cls, jboolean status)
{
	trace(env, "ARMediaLocationUnityManager.nativeSetLocationTrackerStatus(%s)", status ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaTrackerUtilities_nativeExtractAssetsFolder(JNIEnv *env, jclass cls, jstring output_dir, jstring assets_folder, jobject mgr)
{
	char s0[TEXT]; text(env, output_dir, s0);
	char s1[TEXT]; text(env, assets_folder, s1);
	trace(env, "ARMediaTrackerUtilities.nativeExtractAssetsFolder(\"%s\", \"%s\", AssetManager)", s0, s1);
	/* Copies each file that lies directly in assets_folder into output_dir; the Java side walks
	 * the subfolders. */
	jclass manager_class = (*env)->GetObjectClass(env, mgr);
	jmethodID list = (*env)->GetMethodID(env, manager_class, "list", "(Ljava/lang/String;)[Ljava/lang/String;");
	jmethodID open = (*env)->GetMethodID(env, manager_class, "open", "(Ljava/lang/String;)Ljava/io/InputStream;");
	jclass stream_class = (*env)->FindClass(env, "java/io/InputStream");
	jmethodID read = (*env)->GetMethodID(env, stream_class, "read", "([B)I");
	jmethodID close = (*env)->GetMethodID(env, stream_class, "close", "()V");
	jobjectArray names = (*env)->CallObjectMethod(env, mgr, list, assets_folder);
	if ((*env)->ExceptionCheck(env) || names == NULL) {
		(*env)->ExceptionClear(env);
		return;
	}
	jbyteArray buffer = (*env)->NewByteArray(env, 65536);
	for (jint i = 0; i < (*env)->GetArrayLength(env, names); i++) {
		char name[TEXT], asset[2 * TEXT + 1], file[2 * TEXT + 1];
		jobject element = (*env)->GetObjectArrayElement(env, names, i);
		text(env, element, name);
		(*env)->DeleteLocalRef(env, element);
		snprintf(asset, sizeof(asset), s1[0] ? "%s/%s" : "%s%s", s1, name);
		jstring asset_path = (*env)->NewStringUTF(env, asset);
		/* A folder lists entries, or fails to open: it is left to the Java side. */
		jobjectArray entries = (*env)->CallObjectMethod(env, mgr, list, asset_path);
		if ((*env)->ExceptionCheck(env))
			(*env)->ExceptionClear(env);
		else if (entries != NULL && (*env)->GetArrayLength(env, entries) > 0) {
			(*env)->DeleteLocalRef(env, entries);
			(*env)->DeleteLocalRef(env, asset_path);
			continue;
		}
		(*env)->DeleteLocalRef(env, entries);
		jobject in = (*env)->CallObjectMethod(env, mgr, open, asset_path);
		if ((*env)->ExceptionCheck(env) || in == NULL) {
			(*env)->ExceptionClear(env);
			(*env)->DeleteLocalRef(env, asset_path);
			continue;
		}
		snprintf(file, sizeof(file), "%s/%s", s0, name);
		FILE *out = fopen(file, "wb");
		jint n;
		while (out != NULL && (n = (*env)->CallIntMethod(env, in, read, buffer)) > 0) {
			jbyte *bytes = (*env)->GetByteArrayElements(env, buffer, NULL);
			fwrite(bytes, 1, n, out);
			(*env)->ReleaseByteArrayElements(env, buffer, bytes, JNI_ABORT);
		}
		if ((*env)->ExceptionCheck(env))
			(*env)->ExceptionClear(env);
		if (out != NULL)
			fclose(out);
		(*env)->CallVoidMethod(env, in, close);
		if ((*env)->ExceptionCheck(env))
			(*env)->ExceptionClear(env);
		(*env)->DeleteLocalRef(env, in);
		(*env)->DeleteLocalRef(env, asset_path);
	}
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaMotionTracker_nativeGetProjectionMatrix(JNIEnv *env, jclass cls, jdoubleArray projectionMatrix)
{
	trace(env, "ARMediaMotionTracker.nativeGetProjectionMatrix(double[%d])", length(env, projectionMatrix));
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaTrackingUnityPlugin_nativeSetPoseTrackerIdx(JNIEnv *env, jclass cls, jint pose_tracker_idx, jstring name)
{
	char s1[TEXT]; text(env, name, s1);
	trace(env, "ARMediaTrackingUnityPlugin.nativeSetPoseTrackerIdx(%d, \"%s\")", pose_tracker_idx, s1);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaTrackingUnityPlugin_nativeInit(JNIEnv *env, jclass cls, jstring name)
{
	char s0[TEXT]; text(env, name, s0);
	trace(env, "ARMediaTrackingUnityPlugin.nativeInit(\"%s\")", s0);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaTrackingUnityPlugin_nativeSetValid(JNIEnv *env, jclass cls, jboolean valid, jstring name)
{
	char s1[TEXT]; text(env, name, s1);
	trace(env, "ARMediaTrackingUnityPlugin.nativeSetValid(%s, \"%s\")", valid ? "true" : "false", s1);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaTrackingUnityPlugin_nativeSetPaused(JNIEnv *env, jclass cls, jboolean paused, jstring name)
{
	char s1[TEXT]; text(env, name, s1);
	trace(env, "ARMediaTrackingUnityPlugin.nativeSetPaused(%s, \"%s\")", paused ? "true" : "false", s1);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaTrackingUnityPlugin_nativeSetReady(JNIEnv *env, jclass cls, jboolean ready, jstring name)
{
	char s1[TEXT]; text(env, name, s1);
	trace(env, "ARMediaTrackingUnityPlugin.nativeSetReady(%s, \"%s\")", ready ? "true" : "false", s1);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaTrackingUnityPlugin_nativeSetValidForOther(JNIEnv *env, jclass cls, jboolean valid)
{
	trace(env, "ARMediaTrackingUnityPlugin.nativeSetValidForOther(%s)", valid ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaTrackingUnityPlugin_nativeSetPausedForOther(JNIEnv *env, jclass cls, jboolean paused)
{
	trace(env, "ARMediaTrackingUnityPlugin.nativeSetPausedForOther(%s)", paused ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaTrackingUnityPlugin_nativeSetReadyForOther(JNIEnv *env, jclass cls, jboolean ready)
{
	trace(env, "ARMediaTrackingUnityPlugin.nativeSetReadyForOther(%s)", ready ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaTrackingUnityPlugin_nativeInitObject(JNIEnv *env, jclass cls, jstring name)
{
	char s0[TEXT]; text(env, name, s0);
	trace(env, "ARMediaTrackingUnityPlugin.nativeInitObject(\"%s\")", s0);
}

JNIEXPORT void JNICALL Java_com_cydarix_armedia_sdk_tracking_ARMediaTrackingUnityPlugin_nativeInitPlanar(JNIEnv *env, jclass cls, jstring name)
{
	char s0[TEXT]; text(env, name, s0);
	trace(env, "ARMediaTrackingUnityPlugin.nativeInitPlanar(\"%s\")", s0);
}
