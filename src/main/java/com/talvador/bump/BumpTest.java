package com.talvador.bump;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;

import java.util.Timer;

// test activity of the accelerometer
public class BumpTest extends Activity implements AccelService.AccelListener {
  
  private SensorManager  sensorManager;
  private Sensor           accelSensor;
  private AccelService       accelService;
  
  private Timer timer;
  private Timer registerTimer;
  Vibrator vibrator;
  
  /**
   * Package-private so AccelRegisterTask can call it from its timer thread.
   */
  final void registerAccelListener() {
    sensorManager.registerListener(accelService, accelSensor, SensorManager.SENSOR_DELAY_FASTEST);
  }

  private void unregisterAccelListener() {
    sensorManager.unregisterListener(accelService, accelSensor);
  }
  
  /**
   * Synchronized so that two bumps cannot both replace timer at once.
   */
  private synchronized void restartTimers() {
    if (timer != null) {
      timer.cancel();
    }
    
    // Sensor input stays off until the register task runs 1000 ms later, so shaking during the 200
    // ms vibration reaches no detector.
    unregisterAccelListener();
    
    timer = new Timer();
    // schedule vibration task
    VibrateTask vibrateTask = new VibrateTask(this);
    // The vibration starts 30 ms after the bump, on the timer's background thread.
    timer.schedule(vibrateTask, 30);
    
    // schedule accelerometer register task
    AccelRegisterTask registerTask = new AccelRegisterTask(this);
    // The register task uses its own Timer, so cancelling timer on a later bump does not cancel
    // it.
    if (registerTimer != null) {
      registerTimer.cancel();
    }
    registerTimer = new Timer();
    registerTimer.schedule(registerTask, 1000);
  }
 
  @Override
  public void onBump(long timestamp) {
    restartTimers();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
    sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    accelSensor   = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    accelService     = new AccelService();
    accelService.setAccelListener(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The listener is registered only while the activity is resumed.
    synchronized (this) {
      if (registerTimer != null) {
        registerTimer.cancel();
      }
    }
    unregisterAccelListener();
  }

  @Override
  protected void onResume() {
    super.onResume();
    registerAccelListener();
  }
}
