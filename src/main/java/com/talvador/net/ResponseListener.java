/*
 * Callback pair: handleData receives a DataInputStream to read from, and handleException receives
 * a failure.
 */
package com.talvador.net;

import java.io.DataInputStream;

/**
 *
 * 用于与服务器交互的回调接口下载回调接口,具体根据实际情况实现
 *
 */
public interface ResponseListener {
	abstract void handleData(DataInputStream dis);
	abstract void handleException(Exception e);
}
