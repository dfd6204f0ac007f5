/*
 * Runnable that calls CardHttp.doPost on whichever thread executes it.
 */
package com.talvador.net;

/**
 *
 * 执行CardHttp请求的任务
 *
 */
final class CardPostTask implements Runnable{
	final CardHttp http;
	CardPostTask(CardHttp http){
		this.http = http;
	}
	
	@Override
	public void run() {
		http.doPost();
	}
}
