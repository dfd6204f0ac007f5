// Plain stand-in for the Sina Weibo SDK (com.weibo.net), which cannot be had: only what SinaOauth and MsgCache call.
package com.weibo.net;

public class RequestToken {
	private final String token;

	RequestToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
