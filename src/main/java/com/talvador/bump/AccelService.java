package com.talvador.bump;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

public class AccelService implements SensorEventListener {
  private AccelListener listener;

  public AccelService() {
    // Constructing any instance resets BumpDetector's shared static scaling for the current device
    // model.
    BumpDetector.setScalesForDevice();
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    boolean bumpded = BumpDetector.process(event);

    if (bumpded) {
      Log.d("AccelService", "onSensorChanged: BUMP!");
      if (listener != null) {
        // The sensor timestamp is passed on unchanged, in nanoseconds.
        listener.onBump(event.timestamp);
      }
    }
  }

  public void setAccelListener(AccelListener listener) {
    this.listener = listener;
  }

  public interface AccelListener {
    void onBump(long timestamp);
  }
}
