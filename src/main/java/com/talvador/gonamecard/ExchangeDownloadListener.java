/*
 * Passes a file download's result to the exchange activity's handler: the bytes as message 103 on
 * success, or an empty message 104 on failure.
 */
package com.talvador.gonamecard;

import com.talvador.net.FileDownload;

final class ExchangeDownloadListener implements FileDownload.DownloadListener {

	final ExchangeApplicationActivity activity;

	ExchangeDownloadListener(ExchangeApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleData(byte[] data) {
		activity.handler.obtainMessage(103,
				data).sendToTarget();
	}

	@Override
	public void handleException(Exception e) {
		activity.handler.obtainMessage(104)
				.sendToTarget();
	}

}
