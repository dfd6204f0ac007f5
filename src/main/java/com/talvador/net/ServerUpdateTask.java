/*
 * Runnable that runs ServerUpdate.fetchServerInfo, and any retries it triggers, on its own thread.
 */
package com.talvador.net;

final class ServerUpdateTask implements Runnable{
	final ServerUpdate update;
	ServerUpdateTask(ServerUpdate update){
		this.update = update;
	}
	
	@Override
	public void run() {
		update.fetchServerInfo();
	}
}
