/*
 * Base for request classes that build their own HttpPost. It keeps the context, one
 * DefaultHttpClient with NetUtil's default timeouts, and a url pointing at the server handler
 * named by R.string.server_address. Subclasses send through doPost(listener, request).
 */
package com.talvador.net;

import android.content.Context;

import com.talvador.gonamecard.R;

import java.io.InputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

/**
 * HttpKeepBase
 * 使用POST请求的基类
 */
abstract public class HttpKeepBase {

	// 父级的上下文
	protected Context context = null;

	// Http客户端包括连接池
	protected HttpClient client = null;
	
	// 服务器提供的各个接口URL
	protected String[] serverUrls = null;

	// 服务器地址
	protected String serverAddress = null;

	// 服务器地址
	protected String url = null;

	/**
	 * A null context is rejected because initClient reads the server address from it.
	 */
	public HttpKeepBase(Context ctx) {

		if (ctx == null) {
			throw new IllegalArgumentException("ctx can not be null");
		}

		context = ctx;
		initClient();
	}

	/**
	 * 初始化http客户端
	 */
	private void initClient() {	

		if (client == null) {
			BasicHttpParams params = new BasicHttpParams();
			client = new DefaultHttpClient(params);
			
			// 设置默认的读取和连接超时
			NetUtil.setDefaultTimeout(client);
		}		
		
		String _urls = "http://" + context.getString(R.string.server_address) + "/server/Handler.ashx";

		setUrl(_urls);
	}

	/**
	 * 设置接口URL地址
	 * 
	 * @param _serverUrl
	 */
	protected void setUrl(String _serverUrl) {

		// Subclasses may replace the handler url that initClient sets.
		url = _serverUrl;
	}

	/**
	 * 执行Post操作
	 */
	abstract public InputStream doPost(ResponseListener listener, HttpPost request);
}
