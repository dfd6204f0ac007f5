/*
 * Dialog key listener that dismisses the share's dialog when Back is pressed, then returns false
 * so the key event is not reported as consumed.
 */
package com.talvador.gonamecard.cardshare;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {

	BackKeyListener(final BluetoothShare share) {
		this.share = share;
	}
	

	final BluetoothShare share;
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) { 
			share.dialog.dismiss(); 
		}
		return false;
	}

}
