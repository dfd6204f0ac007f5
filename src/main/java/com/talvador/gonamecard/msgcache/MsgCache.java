/*
 * Keeps four persistent lists of card ids, plus one saved access token, in Android
 * SharedPreferences. Each list sits under its own key in one private preferences file as a
 * ";"-ended string such as "5;12;". Each list has four methods: one adds an id if it is absent,
 * one removes it, one parses the whole list into a long[] (null when empty), and one tests whether
 * an id is present. Every add and remove is a read-modify-write ending in commit(), so a change is
 * on disk before the call returns. The token pair lives in a separate preferences file.
 */
package com.talvador.gonamecard.msgcache;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.net.AccessToken;

public class MsgCache {
	/**
	 * The single file that holds all four lists. Renaming it, or any key below, leaves the lists
	 * already stored under the old name unread.
	 */
	private static String prefName = "Pref_Name_Msg_Cache";
	private static String keyUploadCardFailed = "Key_Upload_Card_Failed";
	private static String keyUploadSnapshotFailed = "Key_Upload_Snapshot_Failed";
	private static String keyDeleteCardFailed = "Key_Delete_Card_Failed";	
	private static String keySetPublicFailed = "Key_Set_Public_Failed";
	
	/**
	 * Whether the whole id stands in the ";"-ended list, so 12 is not found inside 112.
	 */
	private static boolean holdsId(String cachedIds, long cardId) {
		return (";" + cachedIds).contains(";" + Long.toString(cardId) + ";");
	}

	/**
	 * Adds the id to the delete-failed list unless that whole id is already there. commit()
	 * writes synchronously before returning.
	 */
	public static void cacheDeleteCard(Context context, long cardId) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String cachedIds = pref.getString(keyDeleteCardFailed, "");
		if(!holdsId(cachedIds, cardId)) {
			// The trailing ";" keeps entries separable for split(";") in the getters and for the
			// ";id;" match in the delete methods.
			cachedIds += Long.toString(cardId) + ";";
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(keyDeleteCardFailed, cachedIds);
			editor.commit();
		}		
	}
	
	/**
	 * Works like cacheDeleteCard, but on the list under keySetPublicFailed. Adding the same id
	 * twice still leaves a single entry.
	 */
	public static void cachePublicCard(Context context, long cardId) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String cachedIds = pref.getString(keySetPublicFailed, "");
		if(!holdsId(cachedIds, cardId)) {
			cachedIds += Long.toString(cardId) + ";";
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(keySetPublicFailed, cachedIds);
			editor.commit();
		}		
	}
	
	/**
	 * Same add-if-absent step, on the keyUploadCardFailed list.
	 */
	public static void cacheUploadCard(Context context, long cardId) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String cachedIds = pref.getString(keyUploadCardFailed, "");
		if(!holdsId(cachedIds, cardId)) {
			cachedIds += Long.toString(cardId) + ";";
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(keyUploadCardFailed, cachedIds);
			editor.commit();
		}
	}
	
	/**
	 * Same add-if-absent step, on the keyUploadSnapshotFailed list.
	 */
	public static void cacheUploadSnapshot(Context context, long cardId) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String cachedIds = pref.getString(keyUploadSnapshotFailed, "");
		if(!holdsId(cachedIds, cardId)) {
			cachedIds += Long.toString(cardId) + ";";
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(keyUploadSnapshotFailed, cachedIds);
			editor.commit();
		}
	}
	
	/**
	 * Removes the whole id and leaves the rest in order, for example "5;12;112;" minus 12 becomes
	 * "5;112;". An absent id, or an empty list, causes no write.
	 */
	public static void deleteCacheDeleteCard(Context context, long cardId) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String cachedIds = pref.getString(keyDeleteCardFailed, "");
		String cardIdString = ";" + Long.toString(cardId) + ";";
		if(holdsId(cachedIds, cardId)) {
			// The leading ";" lets the first entry match ";id;" like any other, and substring(1)
			// drops it again: ";5;12;112;" becomes ";5;112;" and then "5;112;".
			cachedIds = (";" + cachedIds).replace(cardIdString, ";").substring(1);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(keyDeleteCardFailed, cachedIds);
			editor.commit();
		}
	}
	
	/**
	 * Same removal, on the keySetPublicFailed list.
	 */
	public static void deleteCachePublicCard(Context context, long cardId) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String cachedIds = pref.getString(keySetPublicFailed, "");
		String cardIdString = ";" + Long.toString(cardId) + ";";
		if(holdsId(cachedIds, cardId)) {
			cachedIds = (";" + cachedIds).replace(cardIdString, ";").substring(1);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(keySetPublicFailed, cachedIds);
			editor.commit();
		}
	}
	
	/**
	 * Same removal, on the keyUploadCardFailed list.
	 */
	public static void deleteCacheUploadCard(Context context, long cardId) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String cachedIds = pref.getString(keyUploadCardFailed, "");
		String cardIdString = ";" + Long.toString(cardId) + ";";
		if(holdsId(cachedIds, cardId)) {
			cachedIds = (";" + cachedIds).replace(cardIdString, ";").substring(1);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(keyUploadCardFailed, cachedIds);
			editor.commit();
		}
	}
	
	/**
	 * Same removal, on the keyUploadSnapshotFailed list.
	 */
	public static void deleteCacheUploadSnapshot(Context context, long cardId) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String cachedIds = pref.getString(keyUploadSnapshotFailed, "");
		String cardIdString = ";" + Long.toString(cardId) + ";";
		if(holdsId(cachedIds, cardId)) {
			cachedIds = (";" + cachedIds).replace(cardIdString, ";").substring(1);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(keyUploadSnapshotFailed, cachedIds);
			editor.commit();
		}
	}
	
	/**
	 * Returns null when no token is stored or the stored token is empty. A missing secret becomes
	 * "".
	 */
	public static AccessToken getAccessToken(Context context) {
		AccessToken token = null;
		SharedPreferences pref = context.getSharedPreferences("Pref_Name_Token", Context.MODE_PRIVATE);
		String strToken = pref.getString("Key_Token", "");
		if(!strToken.equals("")) {
			String Secret = pref.getString("Key_Secret", "");
			token = new AccessToken(strToken, Secret);
		}
		
		return token;
	}
	
	/**
	 * Returns null rather than an empty array when the list is empty, so callers must check for
	 * null. "5;12;" splits into ["5","12"], because split drops the trailing empty piece.
	 */
	public static long[] getDeleteCardCache(Context context) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String cachedIds = pref.getString(keyDeleteCardFailed, "");
		long[] cardIds = null;
		if(!cachedIds.equals("")) {
			String[] ids;
			ids = cachedIds.split(";");
			cardIds = new long[ids.length];
			for(int i = 0; i < ids.length; i++) {
				// Long.valueOf throws NumberFormatException on a non-numeric entry. The cache
				// methods only ever write Long.toString output.
				cardIds[i] = Long.valueOf(ids[i]);
			}
		}
		
		return cardIds;
	}
	
	/**
	 * Same parsing, on the keySetPublicFailed list.
	 */
	public static long[] getPublicCardCache(Context context) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String cachedIds = pref.getString(keySetPublicFailed, "");
		long[] cardIds = null;
		if(!cachedIds.equals("")) {
			String[] ids;
			ids = cachedIds.split(";");
			cardIds = new long[ids.length];
			for(int i = 0; i < ids.length; i++) {
				cardIds[i] = Long.valueOf(ids[i]);
			}
		}
		
		return cardIds;
	}
	
	/**
	 * Same parsing, on the keyUploadCardFailed list.
	 */
	public static long[] getUploadCardCache(Context context) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String cachedIds = pref.getString(keyUploadCardFailed, "");
		long[] cardIds = null;
		if(!cachedIds.equals("")) {
			String[] ids;
			ids = cachedIds.split(";");
			cardIds = new long[ids.length];
			for(int i = 0; i < ids.length; i++) {
				cardIds[i] = Long.valueOf(ids[i]);
			}
		}
		
		return cardIds;
	}
	
	/**
	 * Same parsing, on the keyUploadSnapshotFailed list.
	 */
	public static long[] getUploadSnapshotCache(Context context) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String cachedIds = pref.getString(keyUploadSnapshotFailed, "");
		long[] cardIds = null;
		if(!cachedIds.equals("")) {
			String[] ids;
			ids = cachedIds.split(";");
			cardIds = new long[ids.length];
			for(int i = 0; i < ids.length; i++) {
				cardIds[i] = Long.valueOf(ids[i]);
			}
		}
		
		return cardIds;
	}
	
	/**
	 * Matches the whole id, bounded by the ";" separators, in the stored string.
	 */
	public static boolean isExistDeleteCardCache(Context context, long cardId) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String cachedIds = pref.getString(keyDeleteCardFailed, "");
		if(holdsId(cachedIds, cardId))
			return true;
		else 
			return false;
	}
	
	/**
	 * Same whole-id test, on the keySetPublicFailed list.
	 */
	public static boolean isExistPublicCardCache(Context context, long cardId) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String cachedIds = pref.getString(keySetPublicFailed, "");
		if(holdsId(cachedIds, cardId))
			return true;
		else 
			return false;
	}
	
	/**
	 * Same whole-id test, on the keyUploadCardFailed list.
	 */
	public static boolean isExistUploadCardCache(Context context, long cardId) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String cachedIds = pref.getString(keyUploadCardFailed, "");
		if(holdsId(cachedIds, cardId))
			return true;
		else 
			return false;
	}
	
	/**
	 * Same whole-id test, on the keyUploadSnapshotFailed list.
	 */
	public static boolean isExistUploadSnapshotCache(Context context, long cardId) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String cachedIds = pref.getString(keyUploadSnapshotFailed, "");
		if(holdsId(cachedIds, cardId))
			return true;
		else 
			return false;
	}
	
	/**
	 * The token must be non-null. Both values go out in one commit, and getAccessToken reads them
	 * back from the same file.
	 */
	public static void saveAccessToken(Context context, AccessToken token) {
		SharedPreferences pref = context.getSharedPreferences("Pref_Name_Token", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("Key_Token", token.getToken());
		editor.putString("Key_Secret", token.getSecret());
		editor.commit();
	}
}
