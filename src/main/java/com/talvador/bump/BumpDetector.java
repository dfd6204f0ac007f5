package com.talvador.bump;

import android.hardware.SensorEvent;

/**
 * All state is static, so every caller of process() shares one sample history and one bump
 * interval.
 */
public final class BumpDetector {
  private static Vector3 previousSample;
  private static long lastSampleTime;
  private static float peakSum;
  private static long lastResetTime;
  private static long lastBumpTime;
  private static int sampleCount;

  // Tunables.
  private static float threshold = 1.0f;
  private static int minIntervalMs = 1000;
  private static Vector3 scaling = new Vector3(0.1f, 0.1f, 0.1f);

  public static final boolean process(SensorEvent event) {
    boolean isBump = false;
    Vector3 sample = new Vector3(event.values[0], event.values[1], event.values[2]);
    // For example, 2,500,000,000 ns becomes 2500 ms.
    long timestamp = event.timestamp / 1000000; // Convert to mSec.

    // The first event only seeds previousSample. A bump can fire at most once per more than
    // minIntervalMs (1000 ms).
    if (previousSample != null && timestamp - lastBumpTime > minIntervalMs) {
      isBump = isBump(previousSample, sample);
      if (isBump) {
        lastBumpTime = timestamp;
        // After a bump no sample is kept, so the next event only reseeds the comparison.
        sample = null;
      }
    }

    previousSample = sample;
    lastSampleTime = timestamp;
    ++sampleCount;

    // Reset peak every 100 samples.
    if (sampleCount % 100 == 0) {
      peakSum = 0;
      lastResetTime = timestamp;
    }

    return isBump;
  }

  private static final boolean isBump(final Vector3 previousSample, final Vector3 sample) {
    boolean isBump = false;

    // abs(a[i] - a[i-1]) * scaling
    Vector3 delta = sample.minus(previousSample).abs().times(scaling);
    // For example, raw deltas (5, 2, 4) with 0.1 scaling give 0.5 + 0.2 + 0.4 = 1.1, which is
    // above the default threshold of 1.0.
    float sum = delta.sum();

    peakSum = Math.max(sum, peakSum);

    if (sum > threshold) {
      isBump = true;
    }

    return isBump;
  }

  public static final void setScalesForDevice() {
    // Any other model keeps the current scaling, which is 0.1 on each axis unless setScaling was
    // called.
    if (DeviceIdentifier.isDroid()) {
      setScaling(0.1f, 0.1f, 0.05f);
    } else if (DeviceIdentifier.isX10()) {
      setScaling(0.15f, 0.2f, 0.2f);
    }
  }
  
  public static final void setScaling(float x, float y, float z) {
    scaling = new Vector3(x, y, z);
  }
  
  public static final void setThreshold(float newThreshold) {
    threshold = newThreshold;
  }
}
