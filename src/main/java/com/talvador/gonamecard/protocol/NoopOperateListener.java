/*
 * Asynchronous-operation callback whose start, progress and end methods all do nothing, usable
 * where a listener is required but its events are not needed.
 */
package com.talvador.gonamecard.protocol;

import com.talvador.gonamecard.AsynOperateListener;

final class NoopOperateListener implements AsynOperateListener {

	@Override
	public void onEnd(Object arg0, Object arg1, boolean arg2) {
		// do noting
	}

	@Override
	public void onProcess(Object arg0, Object arg1) {
		// do noting	
	}

	@Override
	public void onStart(Object arg0, Object arg1) {
		// do noting
	}
}
