/*
 * Fetches server information by HTTP POST and caches the ip lists it contains through NetUtil. The
 * constructor picks the first cached server, or a built-in address when none is cached. updateIp
 * runs fetchServerInfo on a new thread. On a non-200 status or an exception, retryNextServer walks
 * the cached server list by calling fetchServerInfo again recursively.
 */
package com.talvador.net;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

/**
 * 服务器ip下载类
 *
 */
public class ServerUpdate {
	private Context context = null;
	/**
	 * Static, so every instance shares the address currently in use, and each constructor call
	 * resets it.
	 */
	private static String serverAddress = "";
	/**
	 * Counts the requests made by this instance; retryNextServer uses it both as the stop
	 * condition and to pick the next index.
	 */
	private int attemptCount = 0;
	private String[] serverIpList = null;
	public ServerUpdate(Context context){
		this.context = context;
		serverIpList = NetUtil.getServerIpList(context);
		if (serverIpList == null) {
			serverAddress = "203.0.113.10:8080";
		}else{
			serverAddress = serverIpList[0];
		}
	}
	
	final void fetchServerInfo(){
		BasicHttpParams basicHttpParams = new BasicHttpParams();
		HttpClient client = new DefaultHttpClient(basicHttpParams);
		NetUtil.setDefaultTimeout(client);
		int netType = NetUtil.getNetType(context);
		if (netType == NetUtil.CONNECTION_CMWAP) {
			NetUtil.setProxy(context, client);
		}else if(netType == NetUtil.CONNECTION_ERROR){
			// With no usable network nothing is requested and no retry happens.
			return;
		}
		
		String failedIp = NetUtil.getFailedIp(context);
		
		// The failed-ip text, e.g. "a;b;", is appended to the query exactly as stored.
		String requestUrl = "http://"+serverAddress+"/serverinfo/entrance?pid=4&&errorips="+failedIp;
		
		HttpPost httpPost = new HttpPost(requestUrl);
		
		if (httpPost == null) {
			Log.i("TEST", "httpPost is null");
			return;
		}
		
		try {
			attemptCount++;
			HttpResponse response = client.execute(httpPost);
			int code = response.getStatusLine().getStatusCode();
			Log.i("TEST", "statusCode = "+code);
			if (code != HttpStatus.SC_OK) {
				Log.i("TEST", "Connected Server Failed, Error Code is "+code);
				retryNextServer(new Exception("Exception_Type_Connect_Server_Failed"));
				return;
			}
			
			HttpEntity httpEntity = response.getEntity();
			if (httpEntity == null) {
				return;
			}
			InputStream input = httpEntity.getContent();
			
			Log.i("TEST", "totalLen = "+httpEntity.getContentLength());
			DataInputStream dis = new DataInputStream(input);
			// Body layout: an int field count, then an int type for each field. Types 1 and 12
			// carry an int count and that many UTF strings; other types read nothing more.
			int fieldCount = dis.readInt();
			int type = 0;
			int count = 0;
			for (int i = 0; i < fieldCount; i++) {
				type = dis.readInt();
				if (type == 1) {
					count = dis.readInt();
					// The old list is cleared only when at least one new entry arrives, so a count
					// of 0 keeps the cached list.
					if (count > 0) {
						String ipAddress = "";
						NetUtil.clearCacheServerIplist(context);
						for (int j = 0; j < count; j++) {
							ipAddress = dis.readUTF();
							NetUtil.cacheServerIpList(context, ipAddress);
						}
					}
				}else if (type == 12) {
					count = dis.readInt();
					if (count > 0) {
						String ipAddress = "";
						NetUtil.clearCacheIplist(context);
						for (int j = 0; j < count; j++) {
							ipAddress = dis.readUTF();
							NetUtil.cacheIpList(context, ipAddress);
						}
					}
				}
			}
			// Reached only after every field has been parsed without error.
			NetUtil.clearCacheFailedIp(context);
		} catch (Exception exception) {
			exception.printStackTrace();
			retryNextServer(exception);
		}
		
	}
	
	
	private void retryNextServer(Exception exception) {
		if (serverIpList == null) {
			return;
		}
		int length = serverIpList.length;
		// Trace with three cached servers: attemptCount values 1, 2 and 3 select indexes 0, 1 and
		// 2 for the next request, and at 4 retrying stops.
		if (attemptCount > length) {//已经全部尝试过一遍了
			return;
		}
		serverAddress = serverIpList[attemptCount - 1];
		fetchServerInfo();
	}
	public void updateIp(){
		new Thread(new ServerUpdateTask(this)).start();
	}
}
