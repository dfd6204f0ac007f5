/*
 * Value object for one polled message, with a JSON round trip so messages can be stored and read
 * back. toJSON writes every field under fixed keys. getBeanFromJSON reads the same keys and
 * returns null if any key is absent or unreadable, so it never returns a partly filled bean. It is
 * Serializable with a fixed version id.
 */
package com.talvador.gonamecard;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One polled message. Types: 1 exchange request, 3 exchanged card, 4 text; -3, -2 and -1 are the
 * message centre's section headers. Strings start empty, so a text message (which carries only
 * mMessage) still shows.
 */
public class PollMsgInfoBean implements Serializable {
	/**
	 * A fixed id keeps serialized beans readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	public long mMsgId;
	public int mMsgType;
	public long mCardId;
	public int mCardType;
	public String mName = "";
	public String mJob = "";
	public String mSnapshotSmallUrl = "";
	public String mSnapshotMiddleUrl = "";
	public String mSnapshotLargeUrl = "";
	public String mPerUrl = "";
	public String mMessage = "";

	/**
	 * The card keys are the ones the server sends (PollMessageResponseListener).
	 */
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("msgId", mMsgId);
		json.put("msgType", mMsgType);
		json.put("cardId", mCardId);
		// The card type goes under the key "type", not "cardType", and getBeanFromJSON must read
		// the same key.
		json.put("type", mCardType);
		json.put("cardName", mName);
		json.put("cardJobTitle", mJob);
		json.put("snapshotSmallUrl", mSnapshotSmallUrl);
		json.put("snapshotMiddleUrl", mSnapshotMiddleUrl);
		json.put("snapshotLargeUrl", mSnapshotLargeUrl);
		json.put("perUrl", mPerUrl);
		json.put("msg", mMessage);
		return json;
	}

	/**
	 * Reads what toJSON wrote; null when a key is missing or malformed.
	 */
	public static PollMsgInfoBean getBeanFromJSON(JSONObject json) {
		PollMsgInfoBean bean = new PollMsgInfoBean();
		try {
			// Each getter throws when its key is missing. One absent field, for example msg,
			// therefore discards the whole bean.
			bean.mMsgId = json.getLong("msgId");
			bean.mMsgType = json.getInt("msgType");
			bean.mCardId = json.getLong("cardId");
			bean.mCardType = json.getInt("type");
			bean.mName = json.getString("cardName");
			bean.mJob = json.getString("cardJobTitle");
			bean.mSnapshotSmallUrl = json.getString("snapshotSmallUrl");
			bean.mSnapshotMiddleUrl = json.getString("snapshotMiddleUrl");
			bean.mSnapshotLargeUrl = json.getString("snapshotLargeUrl");
			bean.mPerUrl = json.getString("perUrl");
			bean.mMessage = json.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return bean;
	}

	@Override
	public String toString() {
		// The three snapshot URLs are left out of this text.
		return "PollMsgInfoBean [mMsgId=" + mMsgId + ", mMsgType=" + mMsgType + ", mCardId=" + mCardId
				+ ", mCardType=" + mCardType + ", mName=" + mName + ", mJob=" + mJob + ", mPerUrl=" + mPerUrl
				+ ", mMessage=" + mMessage + "]";
	}
}
