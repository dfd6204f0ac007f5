/*
 * Operation listener whose three callbacks only write debug log lines, tagged MainActivity and
 * prefixed handleLoginAndOutMsg. The lines record both parameters and, at the end, the result
 * flag; the listener changes no state.
 */
package com.talvador.gonamecard;

import android.util.Log;

final class LoginOutLogListener implements AsynOperateListener {

	final MainActivity activity;

	LoginOutLogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEnd(Object param1, Object param2, boolean result) {
		Log.d("MainActivity", "handleLoginAndOutMsg : onEnd : param1 = "
				+ param1 + ", param2 = " + param2 + ", result = " + result);

	}

	@Override
	public void onProcess(Object param1, Object param2) {
		Log.d("MainActivity",
				"handleLoginAndOutMsg : onProcess : param1 = " + param1
						+ ", param2 = " + param2);
	}

	@Override
	public void onStart(Object param1, Object param2) {
		Log.d("MainActivity",
				"handleLoginAndOutMsg : onStart : param1 = " + param1
						+ ", param2 = " + param2);
	}

}
