/*
 * Stores card data in app-private files named after the card id and keeps a static list of the ids
 * cached in this process. That list, not the file system, decides what exists. getCacheData and
 * clearCacheData only touch ids that addCacheData added during this process, so files left from
 * earlier runs are neither read nor deleted.
 */
package com.talvador.gonamecard.protocol;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DataCache {
	/**
	 * The list holds boxed Long values. Passing a Long to remove selects remove(Object), not
	 * removal by index.
	 */
	private static ArrayList cachedIds = new ArrayList();
	private static String getCacheFileName(long cardId){
	    // For example, card 42 maps to "42.cae".
	    return Long.toString(cardId) + ".cae";
	}
	
	public static boolean addCacheData(Context context, long cardId, byte[] data){
	    boolean resVal = false;
	    // Adding an id that is already cached writes nothing and returns false.
	    if(! cachedIds.contains(Long.valueOf(cardId))){
	        //write data to file
	        FileOutputStream fos = null;
	        String fileName = getCacheFileName(cardId);
	        try{
	            // Mode 0 is Context.MODE_PRIVATE, which overwrites any existing file with that
	            // name.
	            fos = context.openFileOutput(fileName,0);
	            try{
	              fos.write(data);
	              fos.flush();
	              fos.close();
	              cachedIds.add(Long.valueOf(cardId));
	            }catch(IOException e){
	              e.printStackTrace();
	            }
	        }catch(FileNotFoundException e){
	            e.printStackTrace();
	        }
	        resVal = true;
	    }
	    return resVal;
	}

	public static byte[] getCacheData(Context context, long cardId){
	    byte[] resVal = null;
	    if(cachedIds.contains(Long.valueOf(cardId))){
	        //read data from file
	        String fileName = getCacheFileName(cardId);
	        FileInputStream fis = null;
	        try{
	            fis = context.openFileInput(fileName);
	            try{
	              // The buffer is sized from available() and filled with a single read.
	              byte[] readBuf = new byte[fis.available()];
	              fis.read(readBuf);
	              fis.close();
	              resVal = readBuf;
	            }catch(IOException e){
	              e.printStackTrace();
	            }
	        }catch(FileNotFoundException e){
	            e.printStackTrace();
	        }
	    }
	    return resVal;
	}

	public static boolean clearCacheData(Context context, long cardId) {
		boolean resVal = false;
		if (cachedIds.contains(Long.valueOf(cardId))) {
			String fileName = getCacheFileName(cardId);
			cachedIds.remove(Long.valueOf(cardId));
			// The id is dropped from the list even if deleteFile returns false.
			resVal = context.deleteFile(fileName);
		}

		return resVal;
	}
}
