/*
 * Click listener that dismisses the share's dialog and then finishes the BluetoothShare, in that
 * order.
 */
package com.talvador.gonamecard.cardshare;

import android.view.View;

final class DismissAndFinishClickListener implements View.OnClickListener {
	DismissAndFinishClickListener(final BluetoothShare share) {
		this.share = share;
	}
	
	final BluetoothShare share;

	public void onClick(View arg0) {
		share.dialog.dismiss();
		share.finish();
	}

}
