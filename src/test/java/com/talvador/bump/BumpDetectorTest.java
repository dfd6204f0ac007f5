package com.talvador.bump;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;

import com.talvador.gonamecard.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class BumpDetectorTest {

	/** bump flags of a series of samples 20 ms apart, with the default 0.1 scaling and threshold 1.0 */
	String series(float... x) {
		StringBuilder bumps = new StringBuilder();
		for (float v : x) {
			bumps.append(BumpDetector.process(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setTimestamp(TestSupport.sensorTime(20))
					.setValues(new float[] {v, 0, 9.8f}).build()) ? 'B' : '.');
		}
		return bumps.toString();
	}

	@Test
	public void aJoltOverTheThresholdIsABumpOncePerSecond() {
		BumpDetector.setScaling(0.1f, 0.1f, 0.1f);
		TestSupport.sensorTime(2000);
		assertEquals("...", series(0, 4, 9)); // steps of 0.4 and 0.5: below 1.0
		assertEquals("B", series(20)); // a step of 1.1
		assertEquals("....", series(0, 20, 0, 20)); // the next sample reseeds; then within 1 s of the bump
		TestSupport.sensorTime(1000);
		assertEquals(".B", series(20, 0));
	}
}
