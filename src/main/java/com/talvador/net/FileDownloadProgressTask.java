/*
 * TimerTask that, on each tick, reports a FileDownload's progress to its asyncListener as the raw
 * progress plus a whole percentage.
 */
package com.talvador.net;

import java.util.TimerTask;

/**
 *
 * 定时刷新任务
 *
 */
final class FileDownloadProgressTask extends TimerTask {
	final FileDownload download;

	FileDownloadProgressTask(final FileDownload download) {
		this.download = download;
	}

	@Override
	public void run() {
		if (download.asyncListener != null) {
			final float p = download.progress;
			final float t = download.totalLength;
			// Float division followed by truncation: progress 512 of 2048 gives 25. A zero
			// totalLength yields NaN or infinity, which cast to 0 or Integer.MAX_VALUE.
			final int progress = (int) (p / t * 100);
			download.asyncListener.onProcess(download.progress,progress);
		}
	}
}
