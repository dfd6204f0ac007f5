/*
 * Turns system Bluetooth broadcasts and the app's own "Action_Exchange_Finish" broadcast into
 * updates on the shared BluetoothShare. Each found device with a name becomes a preference in its
 * device list. Discovery start and end toggle the list's progress indicator, and the end of
 * discovery also wakes threads waiting on share.lock. The exchange broadcast posts message 2 to
 * share.handler, but only once the flags set by ConnectedThread show the exchange is complete and
 * no error was flagged.
 */
package com.talvador.gonamecard.cardshare;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class BluetoothReceiver extends BroadcastReceiver{
	final BluetoothShare share;

    BluetoothReceiver(BluetoothShare bluetoothShare)
    {
        share = bluetoothShare;
    }
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(BluetoothDevice.ACTION_FOUND.equals(action))
		{
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			Log.i("TEST", "Device name = " + device.getName());
			// Devices without a name are skipped. Each broadcast for a named device adds one
			// preference.
			if(device.getName() != null)
	        {
				
	        	BluetoothPreference preference = new BluetoothPreference(share, device);
	        	if(share.deviceList != null)
	        	{
	        		share.deviceList.addPreference(preference);
	        	}
	        	else
	        	{
	        		Log.i("TEST", "mDeviceList is null");
	        	}
	        }
		}
        else if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action))
        {
        	Log.i("TEST", "Bluetooth Discovery Started");
        	// finished stays true while discovery runs, so the finish branch below wakes waiters
        	// only for a discovery this receiver saw start.
        	share.finished = true;
	    	share.deviceList.setProgress(true);
        }
        else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
        {
        	Log.i("TEST", "Bluetooth Discovery Finished");
        	share.deviceList.setProgress(false);
        	if(share.finished )
        	{
        		// notifyAll must be called while holding share.lock. Clearing the flag inside the
        		// same block lets a woken waiter see it as false.
        		synchronized(share.lock)
        		{
	        		share.finished = false;
	        		share.lock.notifyAll();
        		}
        	}
        }
        else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action))
        {
        	Log.i("TEST", "Bluetooth Bond State Change");
        	
        	BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        	Log.i("TEST", "Bond State = " + device.getBondState());
        }
        else if(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action))
        {
        	int mode = 0;
        	mode = intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, 0x80000000);
        	Log.i("TEST", "Scan mode = " + mode);
        	switch(mode)
        	{
        	case BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE:
        		
        		break;
        	default:
        		break;
        	}
        	
        }
        else if("Action_Exchange_Finish".equals(action))
        {
        	// ConnectedThread sets cancelled after saving the received card and paused after
        	// reading the peer's Finish marker, and it broadcasts each time. The message goes out
        	// only on a broadcast where both flags are already set.
        	if(share.cancelled == true && share.paused == true && share.errorOccurred == false)
        		share.handler.sendEmptyMessage(2);
        	
        }

        
	
	}

}
