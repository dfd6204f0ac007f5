/*
 * Receiver for Bluetooth adapter state broadcasts that waits for the off state, then returns
 * control to the activity to request discoverability.
 */
package com.talvador.gonamecard;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Waits for the adapter that shareViaBluetooth switched off, then asks for discoverability (which
 * turns it back on) and unregisters itself.
 */
final class BluetoothStateReceiver extends BroadcastReceiver {
	final MyCardManageActivity activity;

	BluetoothStateReceiver(MyCardManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
		// Other states, including the ERROR default when the extra is missing, are ignored, so the
		// receiver stays registered until the adapter reports off.
		if (state == BluetoothAdapter.STATE_OFF) {
			activity.unregisterReceiver(this);
			activity.requestBluetoothDiscoverable();
		}
	}
}
