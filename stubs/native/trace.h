/*
 * What both native stand-ins share: each call prints one line naming itself and its arguments.
 */
#ifndef ARMEDIA_STUB_TRACE_H
#define ARMEDIA_STUB_TRACE_H

#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

#define TEXT 1024

/* One line for each call, printed through System.out so that it joins the Java side's output. */
static void trace(JNIEnv *env, const char *format, ...)
{
	char line[4 * TEXT];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof(line), format, args);
	va_end(args);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID out_field = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, out_field);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	jstring text = (*env)->NewStringUTF(env, line);
	(*env)->CallVoidMethod(env, out, println, text);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, out);
	(*env)->DeleteLocalRef(env, system);
}

/* Copies a Java string into buf ("null" for null); longer strings are cut at TEXT - 1 bytes. */
static void text(JNIEnv *env, jstring s, char *buf)
{
	if (s == NULL) {
		strcpy(buf, "null");
		return;
	}
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buf, TEXT, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
}

static jint length(JNIEnv *env, jarray a)
{
	return a == NULL ? 0 : (*env)->GetArrayLength(env, a);
}

#endif
