/*
 * Captures the values of a version-check reply when it is built and, when run, passes them
 * unchanged to UpdateChecker.showVersion on whatever thread runs it.
 */
package com.talvador.gonamecard.protocol;

final class VersionReplyRunnable implements Runnable {

	final UpdateChecker checker;
	final boolean success;
	final int status;
	final String message;
	final String dataUrl;

	VersionReplyRunnable(UpdateChecker checker, boolean success, int status, String message, String dataUrl) {
		this.checker = checker;
		this.success = success;
		this.status = status;
		this.message = message;
		this.dataUrl = dataUrl;
	}

	@Override
	public void run() {
		checker.showVersion(success, status, message, dataUrl);
	}
}
