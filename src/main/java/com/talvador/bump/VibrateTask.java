package com.talvador.bump;

import android.util.Log;

import java.util.TimerTask;

final class VibrateTask extends TimerTask {
  final BumpTest activity;
  
  VibrateTask(BumpTest activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    try {
      activity.vibrator.vibrate(200);
      // Sleeping holds this timer's thread for the 200 ms vibration, so later tasks on the same
      // timer wait.
      Thread.sleep(200);
      Log.d("Sensor", "Vibrate!!!!");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
