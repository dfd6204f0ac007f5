/*
 * Static network helpers. Three semicolon-separated ip lists are kept in one SharedPreferences
 * file, each with cache, clear and read methods; the class also detects the connection type and
 * sets HttpClient timeouts and a proxy. ServerUpdate fills the server and ip lists from its
 * response and clears the failed list on success. setProxy relies on getNetType to decide whether
 * the proxy applies.
 */
package com.talvador.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.CoreConnectionPNames;

/**
 *
 * 联网类参数
 *
 */
public class NetUtil {
	/**
	 * These are the return codes of getNetType; CONNECTION_ERROR covers no network, a state that
	 * is neither connecting nor connected, and any type other than wifi or mobile.
	 */
	public static final int CONNECTION_CMNET = 1;// cmnet连接

	public static final int CONNECTION_CMWAP = 2;// wap连接

	public static final int CONNECTION_ERROR = -1;// 出错

	public static final int CONNECTION_WIFI = 3;// wifi连接

	// wap代理
	public final static String WAP_URL = "10.0.0.172";

	/**
	 * 缓存连接失败的ip
	 * 
	 * @param context
	 * @param ip
	 */
	public static void cacheFailedIp(Context context,String ip){
		// All three lists share the file Pref_Name_Net_Failed and differ only by key:
		// Key_Ip_Failed, Key_Ip_List and Key_Ip_Server_List.
		final String PREF_NAME = "Pref_Name_Net_Failed";
		final String KEY_IP = "Key_Ip_Failed";
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		String ipFailed = sp.getString(KEY_IP, "");
		// Duplicates are detected by substring, so an ip already contained in the stored text is
		// skipped. Otherwise it is appended with a trailing ';', e.g. "a;" plus b gives "a;b;".
		if (!ipFailed.contains(ip)) {
			ipFailed = ipFailed + ip + ";";
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(KEY_IP, ipFailed);
			// commit writes synchronously on the calling thread and returns only after the value
			// is stored.
			editor.commit();
		}
	}
	
	/**
	 * 缓存服务器信息接口所拉取的ip
	 * 
	 * @param context
	 * @param ip
	 */
	public static void cacheIpList(Context context,String ip){
		final String PREF_NAME = "Pref_Name_Net_Failed";
		final String KEY_IP = "Key_Ip_List";
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		String ipFailed = sp.getString(KEY_IP, "");
		// The same append-unless-contained rule as cacheFailedIp, applied to the Key_Ip_List
		// entry.
		if (!ipFailed.contains(ip)) {
			ipFailed = ipFailed + ip + ";";
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(KEY_IP, ipFailed);
			editor.commit();
		}
	}
	/**
	 * 缓存服务器信息接口所拉取的服务器ip
	 * 
	 * @param context
	 * @param ip
	 */
	public static void cacheServerIpList(Context context,String ip){
		final String PREF_NAME = "Pref_Name_Net_Failed";
		final String KEY_IP = "Key_Ip_Server_List";
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		String ipFailed = sp.getString(KEY_IP, "");
		// The same rule again for Key_Ip_Server_List; ServerUpdate clears this list before
		// re-adding each server it receives.
		if (!ipFailed.contains(ip)) {
			ipFailed = ipFailed + ip + ";";
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(KEY_IP, ipFailed);
			editor.commit();
		}
	}
	

	/**
	 * 清空连接失败的ip缓存
	 * 
	 * @param context
	 */
	public static void clearCacheFailedIp(Context context) {
		final String PREF_NAME = "Pref_Name_Net_Failed";
		final String KEY_IP = "Key_Ip_Failed";
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Stores an empty string rather than removing the key; every reader treats "" as no
		// entries.
		editor.putString(KEY_IP, "");
		editor.commit();
	}
	
	/**
	 * 清空服务器信息接口所拉取的ip缓存
	 * 
	 * @param context
	 */
	public static void clearCacheIplist(Context context) {
		final String PREF_NAME = "Pref_Name_Net_Failed";
		final String KEY_IP = "Key_Ip_List";
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(KEY_IP, "");
		editor.commit();
	}
	
	/**
	 * 清空服务器信息接口所拉取的服务器ip缓存
	 * 
	 * @param context
	 */
	public static void clearCacheServerIplist(Context context) {
		final String PREF_NAME = "Pref_Name_Net_Failed";
		final String KEY_IP = "Key_Ip_Server_List";
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(KEY_IP, "");
		editor.commit();
	}

	/**
	 * 把url中的非法字符(如汉字,空格等)转义,从而形成合法的url
	 * 
	 * @param str
	 * @return 转义后的url, 出错时返回null
	 */
	public static String encodeUri(String str){
		 String p = null;  
          try {
        	  // URL splits the input into parts, then the multi-argument URI constructor quotes
        	  // characters that are illegal in each component, so a space in the path becomes %20.
        	  URL base=new URL(str);
              URI url= new URI(base.getProtocol(),base.getUserInfo(),base.getHost(),
            		  base.getPort(),base.getPath(),base.getQuery(),base.getRef());
              p = url.toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}      
		// Any parse failure is only logged and leaves p null, which is what gets returned.
		return p;
	}

	/**
	 * 获取连接失败的ip
	 * 
	 * @param context
	 * @return
	 */
	public static String getFailedIp(Context context){
		final String PREF_NAME = "Pref_Name_Net_Failed";
		final String KEY_IP = "Key_Ip_Failed";
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		// Returns the raw stored text with its trailing ';' intact, or "" when nothing is cached.
		return sp.getString(KEY_IP, "");
	}
	/**
	 * 获取服务器信息接口所拉取的ip
	 * 
	 * @param context
	 * @return
	 */
	public static String[] getIpList(Context context){
		final String PREF_NAME = "Pref_Name_Net_Failed";
		final String KEY_IP = "Key_Ip_List";
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		String ips =  sp.getString(KEY_IP, "");
		if (!ips.equals("")) {
			// split drops trailing empty strings, so "a;b;" yields {"a", "b"}; an empty store
			// returns null rather than an empty array.
			return ips.split(";");
		}
		return null;
	}
	
	
	/**
	 * 获取当前连接方式(只支持cmnet与cmwap切换)
	 * 
	 * @return -1: 出错, 1: cmnet, 2: cmwap, 3: wifi
	 */
	public static int getNetType(Context context){
		Context c = context;
        ConnectivityManager manager = (ConnectivityManager) c
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is still CONNECTING is treated like a connected one.
        if ((info != null)
                        && ((info.getState() == NetworkInfo.State.CONNECTING) || (info
                                        .getState() == NetworkInfo.State.CONNECTED))) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        return CONNECTION_WIFI;
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // A mobile network counts as CONNECTION_CMWAP whenever a system-wide or
                        // context proxy host is set, and as CONNECTION_CMNET otherwise.
                        if (Proxy.getDefaultHost() != null
                                        || Proxy.getHost(context) != null) {
                                return CONNECTION_CMWAP;
                        }
                        return CONNECTION_CMNET;
                } else {
                        return CONNECTION_ERROR;
                }
        }
        return CONNECTION_ERROR;
	}
	/**
	 * 获取服务器信息接口所拉取的服务器ip
	 * 
	 * @param context
	 * @return
	 */
	public static String[] getServerIpList(Context context){
		final String PREF_NAME = "Pref_Name_Net_Failed";
		final String KEY_IP = "Key_Ip_Server_List";
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		String ips =  sp.getString(KEY_IP, "");
		if (!ips.equals("")) {
			// Returns null when empty, otherwise the stored servers split on ';'; ServerUpdate
			// uses element 0 as its first address.
			return ips.split(";");
		}
		return null;
	}

	/**
	 * 设置网络连接超时,读写超时(均为20秒)
	 * 
	 * @param httpClient
	 *            <code>HttpClient</code>
	 * @throws IllegalArgumentException
	 *             httpClient为null时
	 */
	public static void setDefaultTimeout(HttpClient httpClient){
		if (httpClient != null) {
			// Both the connect timeout and the socket read timeout are 20 * 1000 ms; a null client
			// throws IllegalArgumentException instead.
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 20 * 1000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 20 * 1000);
		} else {
			throw new IllegalArgumentException("Argument can not be null");
		}
	}

	/**
	 * 设置代理(仅在cmwap连接时)
	 * 
	 * @param context
	 * @param httpClient
	 *            <code>HttpClient</code>
	 * @throws IllegalArgumentException
	 *             context或httpClient为null时
	 */
	public static void setProxy(Context context,HttpClient httpClient){
		if (context != null && httpClient != null) {
			// On any other connection type the client is left unchanged; a null argument throws
			// IllegalArgumentException.
			if (getNetType(context) == CONNECTION_CMWAP) {
				HttpHost httpHost = new HttpHost(WAP_URL, 80);
				httpClient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, httpHost);
			}
		} else {
			throw new IllegalArgumentException("Argument can not be null");
		}
	}
}
