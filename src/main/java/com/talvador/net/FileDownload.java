/*
 * Downloads one file with HTTP GET and gives the whole body to a DownloadListener, resuming with
 * Range requests when a response ends short. doPost delivers a complete 200 body directly and
 * sends a short one to handleChunk. handleChunk saves the part to a temp file, advances
 * downloadedBytes and calls doPost again with a Range header, up to three times. A complete 206
 * reply is appended to that file, and the file's full contents are delivered. When an
 * AsynOperateListener is set, each response starts a Timer that runs FileDownloadProgressTask
 * every second until doPost ends.
 */
package com.talvador.net;

import android.content.Context;
import android.util.Log;

import com.talvador.gonamecard.AsynOperateListener;
import com.talvador.gonamecard.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class FileDownload extends HttpPostBase {
	
	/**
	 * 文件下载监听接口
	 */
	public interface DownloadListener {
		/**
		 * Receives the complete file bytes once; handleException gets network errors, bad statuses
		 * and the give-up error.
		 */
		public abstract void handleData(byte[] pDatas);
		public abstract void handleException(Exception e);
	}
	
	// 下载文件监听器	
	private DownloadListener listener = null;
	
	// 文件下载id
	private long downloadId = 0;	
	
	// 临时文件
	private File tempFile = null;
		
	// 是否续传
	private boolean resuming = false;
	
	// 已经下载的
	private int downloadedBytes = 0;	
	
	// 总的长度
	int totalLength = 0;
	
	// 当前已读取的字节数
	int progress = 0;
	
	// 异步返回接口
	AsynOperateListener asyncListener = null;	
	
	// 定时器 
	private Timer timer = null;
	
	/**
	 * A TimerTask cannot be scheduled twice, so initStreams creates a new one with each new Timer.
	 */
	private TimerTask timerTask = null;
	
	// 已经失败的次数
	private int failCount = 0;

	
	/**
	 * A null or empty url is rejected. If listener is null, a 200 body is not read.
	 */
	public FileDownload(Context ctx, String url, DownloadListener listener) {
		super(ctx);
		
		if (url == null || url.equals("")) {
			throw new IllegalArgumentException("url can not be null");
		}
		
		this.url = url;
		this.listener = listener;
	}
	
	
	/**
	 * Called once per response. It reports totalLength through onStart, then replaces any earlier
	 * Timer, because a cancelled Timer cannot schedule again. Progress callbacks start at once and
	 * repeat every 1000 ms.
	 */
	private void initStreams()
	{	
			if(asyncListener != null)
			{
				asyncListener.onStart(totalLength, null);
				
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				timerTask = new FileDownloadProgressTask(this);
				timer.schedule(timerTask, 0, 1000);
			}			
	}
		
	
	
	/**
	 * Opens in append mode so each saved part follows the previous one; write errors are only
	 * printed.
	 */
	private void appendToFile(File file, byte[] content) {
		
		FileOutputStream stream = null;
		
		try {
			
			if (!file.exists()) {
				file.createNewFile();
			}
				
			stream = new FileOutputStream(file, true);
			stream.write(content);
			stream.flush();			
			
			stream.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}

	
	private void notifyException(Exception e)
	{
		if (listener != null) {
			listener.handleException(e);
		}
	}
	
	
	private void notifyEnd(boolean isOk){
		if(asyncListener != null)
		{
			if(isOk)
			asyncListener.onEnd(totalLength, 100, isOk);
			else
				asyncListener.onEnd(null, null, isOk);
		}
	}
	
	
	/**
	 * Each call counts as a failure. Example: for a 1000-byte file where only 600 bytes arrive,
	 * the first call creates the temp file, stores 600 bytes and sets downloadedBytes to 600. The
	 * next doPost then asks for bytes from 600 onward. On the fourth short read the timer is
	 * stopped and Exception_Type_Connect_Server_Failed is reported.
	 */
	private void handleChunk(byte[] content) {
		
		failCount = failCount + 1;
		
		if (failCount > 3) {
						
			notifyEnd(false);
			cancelTimer();
			notifyException(new IOException("Exception_Type_Connect_Server_Failed"));
			
		} else {			
					
			if (downloadId == 0) {
				resuming = true;			
				downloadId = Util.buildId();
				
				String filename = Long.toString(downloadId) + ".dat";
				tempFile = Util.getTempFile(context, Long.toString(downloadId) + ".dat");			
			}
					
			appendToFile(tempFile, content);			
			downloadedBytes = downloadedBytes + content.length;
					
			doPost();
		}
	}


	/**
	 * Returns null when the file does not exist; otherwise returns the bytes from a single read of
	 * the file.
	 */
	private byte[] readFile(File file) {
		
		byte[] data = null;
		FileInputStream stream = null;
		
		try {
			if (file.exists()) {		
				stream = new FileInputStream(file);
				data = new byte[stream.available()];
			
				stream.read(data);			
				stream.close();
			}		
			
		} catch (IOException e) {
			e.printStackTrace();
		}	
	
		return data;
	}
	
	
	/**
	 * Reads until dataLength bytes, end of stream or an IOException, and returns what it got; a
	 * shorter result is what signals an incomplete transfer. progress is updated to
	 * downloadedBytes plus the bytes read so far for the progress task. If the buffer cannot be
	 * created, the listener is told and null is returned.
	 */
	private byte[] readFully(InputStream inStream, int dataLength)
	{						
		byte[] data;
		ByteArrayOutputStream out;
		
		try {
			out = new ByteArrayOutputStream(Math.min(dataLength, 8192));
		}catch( Exception e){
			e.printStackTrace();
			
			if(listener != null)
			{
				listener.handleException(e);
			}			
			return null;
		}
			
		byte[] chunk = new byte[8192];
		int offset = 0;
		while(offset < dataLength)
		{
			int readBytes = Math.min(chunk.length, dataLength - offset);
			try {
				int len = inStream.read(chunk, 0 ,readBytes);
	
				if(len != -1)
				{
					out.write(chunk, 0, len);
					offset = offset + len;
					
					progress = downloadedBytes + offset;
				}
				else
				{
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}	
		
		data = out.toByteArray();
							
		return data;
	}
	
	
	/**
	 * Acts only when an async listener exists, since setAsynListener has then created a timer.
	 */
	private void cancelTimer()
	{
		if(asyncListener != null)
		{
			timer.cancel();
		}
	}


	/**
	 * Sends a GET despite the method name. The stream it returns has already been closed by the
	 * finally block.
	 */
	@Override
	public InputStream doPost() {
		
		InputStream inStream = null;		
						
		try {
			int netType = NetUtil.getNetType(context);	
			
			if (netType == 2) {
				
				NetUtil.setProxy(context, client);
				
			} else if (netType == -1) {					
				
				notifyException(new RuntimeException("Exception_Type_Net_Not_Connected"));				
				return inStream;
			}
						
			HttpGet request = new HttpGet(url);
						
			// Once handleChunk has switched to resuming, each request asks for the bytes after
			// those already saved.
			if (resuming) {				
				request.addHeader("Range","bytes= " +  downloadedBytes + "-");
			}
		
			HttpResponse response = client.execute(request);
		
			int statusCode = response.getStatusLine().getStatusCode();
			
			Log.d("TEST", "FileDownload : doPost : statusCode = " +statusCode);
			
			if (statusCode == HttpStatus.SC_OK) {
								
				HttpEntity entity = response.getEntity();
				inStream = entity.getContent();
									
				long totalLen = entity.getContentLength();
				totalLength = (int) totalLen;
				initStreams();
				
				if (inStream != null && listener != null) {																
					
					// An unknown length (-1) reads to end of stream with Integer.MAX_VALUE as the
					// limit and accepts whatever arrives. A known length must be met exactly, or
					// the bytes go to handleChunk.
					byte [] data = readFully(inStream, totalLen >= 0 ? (int) totalLen : Integer.MAX_VALUE);
					
					if(data.length == totalLen || totalLen < 0)
					{
						if (listener != null) {
							notifyEnd(true);
							listener.handleData(data);
						}						
					}
					else
					{
						handleChunk(data);
					}			
				}				
			} else if (statusCode == HttpStatus.SC_PARTIAL_CONTENT) {	
										
				HttpEntity entity = response.getEntity();
				inStream = entity.getContent();
				
				long totalLen = entity.getContentLength();			
				
				initStreams();
				
				byte [] data = readFully(inStream, (int) totalLen);
				
				if (data.length == totalLen) {
					appendToFile(tempFile, data);
					
					// The delivered data is the whole file: the earlier parts in the temp file
					// plus this final part.
					data = readFile(tempFile);
				
					if (listener != null) {
						notifyEnd(true);
						listener.handleData(data);
					}					
					
				} else {					
					handleChunk(data);
				}
						
			} else {
				Log.i("TEST", "Connected Server Failed, Error Code is " + statusCode);			
				
				notifyException(new RuntimeException("Exception_Type_Connect_Server_Failed"));
				
			}
			
		} catch (Exception e) {
					
			e.printStackTrace();		

			notifyException(e);
			
		} finally {
		
			if(inStream != null)
			{
				try {
					inStream.close();					
				} catch (IOException e) {					
					e.printStackTrace();
				}
			}			
			
			// Runs after every attempt, including nested ones started by handleChunk, so the timer
			// stops when any attempt ends.
			cancelTimer();
		}

		return inStream;
	}		
	
	
	/**
	 * Requires a non-null listener. The timer and task made here let cancelTimer work before any
	 * response arrives; initStreams replaces them later.
	 */
	public void setAsynListener(AsynOperateListener asynListener) {
		
		if(asynListener == null) {
			throw new IllegalArgumentException("AsynOperateListener can not be null");
		}
		
		this.asyncListener = asynListener;
		
		if(timer == null)
			timer = new Timer();
		
		if(timerTask == null)
			timerTask = new FileDownloadProgressTask(this);
	}
	
	
	
	/**
	 * setRequestAsyc hands the instance to FileDownloadLooper on a new thread; setRequest
	 * downloads on the caller's thread.
	 */
	public void setRequestAsyc() {
		
		FileDownloadLooper looper = new FileDownloadLooper(this);		
		new Thread(looper).start();
		
	}

	
	
	public void setRequest() {			
		doPost();
	}
}
