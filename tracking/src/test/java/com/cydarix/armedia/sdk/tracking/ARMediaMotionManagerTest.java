package com.cydarix.armedia.sdk.tracking;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ARMediaMotionManagerTest {
	@Test
	public void rotationVectorReadingGivesTheRotationMatrix() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
		shadowOf(sensors).addSensor(rotation);
		ARMediaMotionManager manager = new ARMediaMotionManager(activity);
		manager.registerSensors();
		// A quarter turn about z: the quaternion (0, 0, sin 45, cos 45).
		float half = (float) Math.sqrt(0.5);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(rotation).setValues(new float[] {0, 0, half, half}).build());
		float[] expected = {0, -1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
		assertArrayEquals(expected, manager.getRotationMatrix(), 1e-5f);
	}
}
