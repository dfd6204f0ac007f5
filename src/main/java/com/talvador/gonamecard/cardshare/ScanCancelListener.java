/*
 * When the scan dialog is cancelled, this listener dismisses share.dialog and finishes
 * BluetoothShare, which ends the sharing screen.
 */
package com.talvador.gonamecard.cardshare;

import android.content.DialogInterface;

final class ScanCancelListener implements DialogInterface.OnCancelListener {
	final BluetoothShare share;

    ScanCancelListener(BluetoothShare bluetoothShare)
    {
        share = bluetoothShare;
    }
	@Override
	public void onCancel(DialogInterface dialog) {
		share.dialog.dismiss();
		share.finish();
	}
}
