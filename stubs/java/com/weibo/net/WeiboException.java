// Plain stand-in for the Sina Weibo SDK (com.weibo.net), which cannot be had: only what SinaOauth and MsgCache call.
package com.weibo.net;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
