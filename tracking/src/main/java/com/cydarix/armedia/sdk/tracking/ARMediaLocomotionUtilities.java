/*
 * Shares static 16-float buffers; trackers store the latest rotation_matrix here, and getPose
 * copies it.
 */
package com.cydarix.armedia.sdk.tracking;

public class ARMediaLocomotionUtilities
{
	float mat4f_t[] = new float[16];
	float vec4f_t[] = new float[4];

	protected static float[] rotation_matrix = new float[16];
	protected static float[] translation = new float[16];
	
}
