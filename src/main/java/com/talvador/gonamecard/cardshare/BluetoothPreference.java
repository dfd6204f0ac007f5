/*
 * Shows one discovered Bluetooth device as a preference row, titled with the device name and
 * summarised by its bond state, and keeps the device so a click handler can read it back through
 * getBluetoothDevice.
 */
package com.talvador.gonamecard.cardshare;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.preference.Preference;

import com.talvador.gonamecard.R;

public class BluetoothPreference extends Preference
{

    public BluetoothPreference(Context context, BluetoothDevice aDevice){
        super(context);
        device = aDevice;
        setTitle(device.getName());

        // Bond states other than the three known ones leave the summary unset.
        switch(aDevice.getBondState()){
            case BluetoothDevice.BOND_NONE:
                setSummary(R.string.bd_none);
                break;
            case BluetoothDevice.BOND_BONDING:
                setSummary(R.string.bd_bonding);
                break;
            case BluetoothDevice.BOND_BONDED:
                setSummary(R.string.bd_bonded);
                break;
            default:
                break;
        }
    }
    public BluetoothDevice getBluetoothDevice(){
        return device;
    }
    private BluetoothDevice device;
}
