/*
 * Reads a card-data reply and joins it with the leading part of the card already held in cache
 * slot 1. After the protocol header and two ints, only the bytes not yet cached are read, appended
 * after the cached bytes, turned into a Card, and passed to the activity for saving. A short read,
 * an IOException or a transport exception each go to activity.handleError.
 */
package com.talvador.gonamecard.cardshare;

import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.protocol.DataCache;
import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.IOUtil;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class CardDataResponseListener implements ResponseListener {

	CardDataResponseListener(final BumpModifyActivity activity, final int cardLength, final int cachedLength) {
		this.activity = activity;
		this.cardLength = cardLength;
		this.cachedLength = cachedLength;
	}
	final BumpModifyActivity activity;
	final int cardLength;
	final int cachedLength;

	@Override
	public void handleData(DataInputStream in) {
		NetProtocol.analysisHeader(in);
		try {
			// Both ints are read to move past them; their values are not checked.
			int order = in.readInt();

			order = in.readInt();

			// Read the remainder of the card that is not already cached
			int nRead = cardLength - cachedLength;
			// With cardLength 4098 and cachedLength 1000, nRead is 3098, and fewer bytes returned
			// sends the error branch.
			byte[] buffer = IOUtil.readAll(in, nRead);
			if (buffer.length == nRead) {
				byte[] oldData = DataCache.getCacheData(activity, 1);
				byte[] data = new byte[cardLength];
				// Cached bytes fill the start of data and the new bytes follow at offset
				// oldData.length, so the copy fits only when oldData.length plus nRead is at most
				// cardLength.
				System.arraycopy(oldData, 0, data, 0, oldData.length);
				System.arraycopy(buffer, 0, data, oldData.length, buffer.length);
				CardManager cardMan = CardManager.getInstance();
				Card card = cardMan.getCard(data);
				if (null != card) {
					activity.saveCardData(card.getId(), data);
				}
				// Cache slot 1 is cleared whether or not a Card could be built from the bytes.
				DataCache.clearCacheData(activity, 1);
			} else {
				activity.handleError(new Exception(
						"Exception_Type_Net_Data_Transmit"));
			}
		} catch (IOException e) {
			e.printStackTrace();
			activity.handleError(e);
		}
	}

	@Override
	public void handleException(Exception e) {
		activity.handleError(e);
	}

}
