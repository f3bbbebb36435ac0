/*
 * Keeps the device orientation as a 4x4 rotation matrix. registerSensors listens to the
 * rotation-vector sensor at game rate, and every reading overwrites one 16-float array in place.
 * getRotationMatrix hands out that array itself, so a holder sees later readings without calling
 * again.
 */
package com.cydarix.armedia.sdk.tracking;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The Class ARMediaMotionManager.
 * The class manages the device's orientation from its rotation-vector sensor.
 */
public class ARMediaMotionManager implements SensorEventListener {

	/** The m sensor manager. */
	private SensorManager mSensorManager;

	/** The rotation matrix of the latest reading, 4x4 as 16 floats. */
	private float rotation_matrix[];

	/**
	 * Instantiates a new ARMediaMotionManager.
	 *
	 * @param ctx the ctx
	 */
	public ARMediaMotionManager(Activity ctx) {
		// The Activity is used only to reach the sensor service and is not kept.
		mSensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
		rotation_matrix = new float[16];
		// Identity until the first reading arrives.
		rotation_matrix[0] = rotation_matrix[5] = rotation_matrix[10] = rotation_matrix[15] = 1.0f;
	}

	/**
	 * Gets the rotation matrix of the latest reading.
	 *
	 * @return rotation_matrix
	 */
	public float[] getRotationMatrix() {
		// This is the live array, changed by each reading, so copy it for a fixed snapshot.
		return rotation_matrix;
	}

	/**
	 * Register sensors.
	 */
	public void registerSensors() {
		// Removing this listener first keeps repeated calls from registering it twice.
		unregisterSensors();
		Sensor rotation_sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
		// Without a rotation-vector sensor nothing registers, and the matrix stays as it was,
		// identity if no reading came.
		if (rotation_sensor != null)
			mSensorManager.registerListener(this, rotation_sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	/**
	 * Unregister sensors.
	 */
	public void unregisterSensors() {
		mSensorManager.unregisterListener(this);
	}

	/**
	 * Turns the rotation vector into the rotation matrix.
	 *
	 * @param event the event
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR)
			SensorManager.getRotationMatrixFromVector(rotation_matrix, event.values);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
