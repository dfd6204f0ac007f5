/*
 * Stores the bound service in the main activity once the binding connects, by unwrapping the
 * binder as GoNamecardService.GBinder. A disconnect leaves the stored reference unchanged.
 */
package com.talvador.gonamecard;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class GoNamecardServiceConnection implements ServiceConnection {

	final MainActivity activity;

	GoNamecardServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		activity.cardService = ((GoNamecardService.GBinder) service)
				.getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
	}

}
