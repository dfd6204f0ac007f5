package com.talvador.bump;

import java.util.TimerTask;

final class AccelRegisterTask extends TimerTask{
  final BumpTest activity;
  
  AccelRegisterTask(BumpTest activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    // Runs on the Timer's thread, not on the UI thread.
    activity.registerAccelListener();
  }
}
