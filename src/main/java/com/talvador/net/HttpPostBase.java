/*
 * Base for request classes that write their own request body. Each instance gets its own
 * DefaultHttpClient with default timeouts and a DataOutputStream over a ByteArrayOutputStream.
 * Subclasses fill that stream and copy it into the BasicHttpEntity before sending in doPost().
 */
package com.talvador.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * HttpPostBase
 * 使用POST请求的基类
 */
abstract public class HttpPostBase {

	// 父级的上下文
	protected Context context = null;
	
	protected String baseUrl = "";
	
	// 服务器地址
	protected String url = "";
	
	// http的参数
	protected HttpParams params = null;

	// Http客户端包括连接池
	protected HttpClient client = null;

	// 向服务器发送的数据
	protected BasicHttpEntity entity = null;

	// 向服务器发送的流
	protected DataOutputStream dataOut = null;

	// 存放发送数据的缓冲
	protected ByteArrayOutputStream buffer = null;

	/**
	 * Unlike HttpKeepBase, this constructor does not check the context for null.
	 */
	public HttpPostBase(Context ctx) {

		context = ctx;
		initStreams();
	}

	/**
	 * 初始化http请求参数、客户端及发送缓冲
	 */
	private void initStreams() {

		params = new BasicHttpParams();
		client = new DefaultHttpClient(params);		
		
		// 设置默认的读和连接超时
		NetUtil.setDefaultTimeout(client);
		
		entity = new BasicHttpEntity();
		buffer = new ByteArrayOutputStream();
		dataOut = new DataOutputStream(buffer);
	}
	

	/**
	 * 执行Post操作
	 */
	abstract public InputStream doPost();
	
}
