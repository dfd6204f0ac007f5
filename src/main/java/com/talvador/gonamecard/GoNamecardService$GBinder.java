package com.talvador.gonamecard;

import android.os.Binder;

public class GoNamecardService$GBinder extends Binder {

	final GoNamecardService service;
	/**
	 * Lets bound clients in the same process reach the running service directly.
	 */
	public GoNamecardService$GBinder(GoNamecardService goNamecardService) {
		service = goNamecardService;
	}
	GoNamecardService getService() {
		return service;
	}
}
