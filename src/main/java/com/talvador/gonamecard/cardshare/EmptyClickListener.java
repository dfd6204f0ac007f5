/*
 * A click listener that holds a reference to BluetoothShare and does nothing when clicked.
 */
package com.talvador.gonamecard.cardshare;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener{
	final BluetoothShare share;

    EmptyClickListener(BluetoothShare bluetoothShare)
    {
        share = bluetoothShare;
    }
	@Override
	public void onClick(View v) {

		
	}

}
