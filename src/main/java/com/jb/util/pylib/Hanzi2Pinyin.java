/*
 * Wraps a native Hanzi2Pinyin library as a lazily built singleton. getInstance loads the library's
 * data from a raw resource through InitLib, and the other methods delegate to native calls on that
 * instance. An instance is handed out only after both the library load and InitLib have succeeded,
 * so callers must handle null.
 */
package com.jb.util.pylib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.util.Log;

import java.io.FileDescriptor;

public class Hanzi2Pinyin {
	private static Hanzi2Pinyin instance = null;
	private static boolean libraryLoaded = false;
	static {
		try {
			System.loadLibrary("Hanzi2Pinyin");
			libraryLoaded = true;
		}
		catch (Exception e) {
			e.printStackTrace();
			libraryLoaded = false;
		}
		catch (Error e) {
			e.printStackTrace();
			libraryLoaded = false;
		}
	}

	protected Hanzi2Pinyin() {

	}

	private int initFromRawResource(Context context, int resID) {

		Resources res = context.getResources();
		AssetFileDescriptor afd = res.openRawResourceFd(resID);
		if(afd == null){
			return -1;
		}
		
		// The resource's offset and length are narrowed to int for the native call.
		return InitLib(afd.getFileDescriptor(), (int) afd.getStartOffset(),
				(int) afd.getLength());
	}

	/**
	 * Guarded by the class lock, so concurrent callers build at most one instance; once built,
	 * later calls return it and ignore context and resID.
	 */
	public static Hanzi2Pinyin getInstance(Context context, int resID) {
		synchronized (Hanzi2Pinyin.class) {
			if (instance != null) {
				return instance;
			}

			if (!libraryLoaded || context == null) {
				return null;
			}

			instance = new Hanzi2Pinyin();
			// Any nonzero InitLib result discards the instance, so a later call tries
			// initialization again.
			if (instance.initFromRawResource(context, resID) != 0) {
				Log.e("Hanzi2Pinyin", "Init failed");
				instance = null;
			}
			return instance;
		}
	}

	 public void ReleaseLib()
	 {
		 Release();
	 }
	 public String[] GetPinyin(int byHanzi)
	 {
		 return GetPinyinStr(byHanzi);
	 }
	
	public native int InitLib(FileDescriptor fd, int offset, int length);

	/*	-------------------------------------------------------------------------
	功能说明:获取韩文结果
	 IN     hanzi:所给汉字
	 return   所给汉字的韩文hangul
	-------------------------------------------------------------------------*/
	public native int GetHanyul(int byHanzi);

	/*	-------------------------------------------------------------------------
	功能说明:获取拼音结果整合在一起
	 IN     hanzi:所给汉字
	 return   所给汉字的拼音列表
	-------------------------------------------------------------------------*/
	public native String[] GetPinyinStr(int byHanzi);

	public native void Release();
}
