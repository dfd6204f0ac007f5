/*
 * Sends the bump exchange requests over one shared HTTP client. Each public method has a
 * NetProtocol build a body, wraps it in an HttpPost to the inherited url, and hands it to a
 * BumpPostTask on a new thread. The synchronized doPost sends one request at a time per instance
 * and marks it keep-alive or close from the shared closeConnection flag. It passes a 200 body to
 * the listener as a DataInputStream and reports failures through handleException. doConnect and
 * requestBump clear the flag, doClose sets it, and close shuts down the client's connection
 * manager.
 */
package com.talvador.net;

import android.content.Context;
import android.util.Log;

import com.talvador.gonamecard.protocol.NetProtocol;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;

/**
 * 碰一碰--http请求
 */
public class BumpHttp extends HttpKeepBase {
	
	/** 是否需要关闭连接 */
	private boolean closeConnection = false;
	
	/** 请求服务器的次数 */
	private int requestCount = 0;
	
	private static BumpHttp instance = null;

	public static BumpHttp getInstance() {
		return instance;
	}
	
	public BumpHttp(Context ctx) {
		super(ctx);
	}
	
	/**
	 * Returns at once; the request is handed to a BumpPostTask together with this instance and the
	 * listener, and runs on its own new thread.
	 */
	private void executeAsync(final ResponseListener listener, final HttpPost request) {
		
		BumpPostTask task = new BumpPostTask(this, listener, request);
		Thread t = new Thread(task);
		t.start();
	}
	
	/**
	 * Builds the same connect body as doConnect. The only difference is that closeConnection is
	 * set first, so doPost marks this request with Connection: close.
	 */
	public void doClose(ResponseListener listener) {
		
		closeConnection = true;
		NetProtocol pNetProtocol = new NetProtocol(context);
		pNetProtocol.setConnect();
		
		HttpPost request = new HttpPost(url);
		request.setEntity(pNetProtocol.getEntity());
		
		executeAsync(listener, request);
	}
	
	/**
	 * Shuts down the client's connection manager; any failure is only printed, so the caller gets
	 * no signal.
	 */
	public void close() {
		
		try {
			client.getConnectionManager().shutdown();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void doConnect(ResponseListener listener) {
		
		NetProtocol pNetProtocol = new NetProtocol(context);
		closeConnection = false;
		pNetProtocol.setConnect();
		
		HttpPost post = new HttpPost(url);
		post.setEntity(pNetProtocol.getEntity());
		
		executeAsync(listener, post);
	}
	
	
	/**
	 * requestBump, cancelBump and pollBump differ only in the first argument to NetProtocol.bump
	 * (1, 2 and 3 here), and each stamps the body with the current time. Only requestBump resets
	 * closeConnection; the other two keep whatever the last call set.
	 */
	public void requestBump(long phoneNum, String chatRoomId, long seqNo, ResponseListener listener) {

		closeConnection = false;		
		NetProtocol pNetProtocol = new NetProtocol(context);
		pNetProtocol.bump(1, System.currentTimeMillis(), phoneNum, chatRoomId, seqNo);

		HttpPost request = new HttpPost(url);
		request.setEntity(pNetProtocol.getEntity());

		executeAsync(listener, request);
	}

	
	public void pollBump(long phoneNum, String chatRoomId, long seqNo, ResponseListener listener) {
		Log.i("Bump", "pollBump");
		NetProtocol pNetProtocol = new NetProtocol(context);
		pNetProtocol.bump(3, System.currentTimeMillis(), phoneNum, chatRoomId, seqNo);
		
		HttpPost request = new HttpPost(url);
		request.setEntity(pNetProtocol.getEntity());
		
		executeAsync(listener, request);		
	}
	
	public void cancelBump(long phoneNum, String chatRoomId, long seqNo, ResponseListener listener) {
		Log.i("Bump", "Cancel");
		NetProtocol pNetProtocol = new NetProtocol(context);
		pNetProtocol.bump(2, System.currentTimeMillis(), phoneNum, chatRoomId, seqNo);
		
		HttpPost request = new HttpPost(url);
		request.setEntity(pNetProtocol.getEntity());

		executeAsync(listener, request);
	}
	
	
	/**
	 * Synchronized, so requests from the worker threads go out one at a time over the shared
	 * client. Returns the response body stream, or null when there is no connection, no 200
	 * status, no entity, or an exception.
	 */
	@Override
	synchronized public InputStream doPost(ResponseListener listener, HttpPost request) {

		InputStream inStream = null;

		int netType = NetUtil.getNetType(context);

		// Net type 2 makes NetUtil.setProxy configure the client before sending. Type -1 with a
		// listener reports Exception_Type_Net_Not_Connected and returns null without sending.
		if (netType == 2) {
			
			NetUtil.setProxy(context, client);

		} else if (netType == -1 && listener != null) {
			
			listener.handleException(new Exception("Exception_Type_Net_Not_Connected"));
			
			return inStream;
		}
		
		// 设置connection参数
		if (closeConnection == false) {
			request.addHeader("Connection", "keep-alive");
		} else {
			request.addHeader("Connection", "close");
		}
		
		try {
			requestCount++;
			
			HttpResponse response = client.execute(request);
			
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					inStream = entity.getContent();
					long totalLen = entity.getContentLength();
	
					// The listener reads the body through a DataInputStream, which is closed
					// afterwards. consumeContent then releases the entity so the connection can
					// serve the next keep-alive request.
					if (inStream != null && listener != null) {
						
						DataInputStream inputStream = new DataInputStream(inStream);
						
						if (listener != null) {
							listener.handleData(inputStream);
						}
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					entity.consumeContent();
				}
			} else {
				// Any status other than 200 is reported as Exception_Type_Connect_Server_Failed;
				// the status code itself only goes to the log.
				if (listener != null) {
					Log.e("TEST", "err code = " +statusCode );
					listener.handleException(new Exception("Exception_Type_Connect_Server_Failed"));
				}
			}
		} catch (Exception e) {
			// Exceptions from execute, and from the listener's own handleData, end up here and are
			// passed to the listener unchanged.
			e.printStackTrace();
			if (listener != null) {
				listener.handleException(e);
			}			
		} 
		
		return inStream;		
	}
}
