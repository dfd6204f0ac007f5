/*
 * Binds every card that the card manager reports as unbound to the cached account on a background
 * thread, then uploads those of type 4098 and reports progress through the listener. The listener
 * always gets onStart first. It then gets onEnd(null, null, false) when no account is cached, or
 * onEnd(0, 0, true) when there is nothing to bind. Otherwise it gets one onProcess per uploaded
 * card, followed by onEnd with the upload count and the cursor size. Nothing after onStart is
 * reported when the context is null.
 */
package com.talvador.gonamecard;

import android.content.Context;
import android.database.Cursor;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.account.GoNamecardAccount;
import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;

import java.util.ArrayList;

/**
 *
 * 绑定手机上自已的名片至gonamecard账号中
 */
public class BindSelfCardThread extends Thread {
	private Context context;
	private AsynOperateListener operateListener;

	public BindSelfCardThread(Context context,
			AsynOperateListener operateListener) {
		this.context = context;
		this.operateListener = operateListener;
	}

	@Override
	public void run() {
		// Rises once for each card passed to uploadCard, and is reported as the progress count.
		int failedCount = 0;
		if (operateListener != null) {
			operateListener.onStart(null, null);
		}
		if (context != null) {
			if (AccountCache.isExistAccount(context)) {
				ArrayList<Long> bindAccountList = new ArrayList<Long>();
				ArrayList<Long> uploadCardList = new ArrayList<Long>();
				CardManager manager = CardManager.getInstance();
				// Ids are gathered into lists and the cursor is closed before any bind or upload
				// runs, so the cursor is not held open during those calls.
				Cursor unbindCardCursor = manager.queryAllUnbindCard();
				if (unbindCardCursor != null
						&& unbindCardCursor.getCount() != 0) {
					int totalCount = unbindCardCursor.getCount();
					unbindCardCursor.moveToFirst();
					GoNamecardAccount account = AccountCache
							.getAccount(context);
					do {
						// The value -1 marks a row whose columns could not be read, and such rows
						// are neither bound nor uploaded.
						long cardId = -1;
						int cardType = -1;
						try {
							cardId = unbindCardCursor.getLong(unbindCardCursor
									.getColumnIndex("card_id"));
							cardType = unbindCardCursor.getInt(unbindCardCursor
									.getColumnIndex("card_type"));

						} catch (Exception e) {
							e.printStackTrace();
						}
						if (cardId != -1) {
							bindAccountList.add(cardId);
							// personal cards are also uploaded
							if (cardType == 4098) {
								uploadCardList.add(cardId);
							}
						}

					} while (unbindCardCursor.moveToNext());
					unbindCardCursor.close();

					for (Long cardId : bindAccountList) {
						manager.bindCardWithAccount(cardId, account);
					}

					// Uploads run only after all binds. A card that getCard cannot find is skipped
					// without raising the count. For example, 3 unbound rows with 2 of type 4098
					// give onProcess(1, 3), onProcess(2, 3) and then onEnd(2, 3, true).
					for (Long cardId : uploadCardList) {
						Card card = manager.getCard(cardId.longValue());
						if (card != null) {
							manager.uploadCard(card);
							failedCount++;
							if (operateListener != null) {
								operateListener.onProcess(failedCount,
										totalCount);
							}
						}
					}
					if (operateListener != null) {
						operateListener.onEnd(failedCount, totalCount, true);
					}
					bindAccountList.clear();
					uploadCardList.clear();

				} else {
					if (unbindCardCursor != null) {
						unbindCardCursor.close();
					}
					if (operateListener != null) {
						operateListener.onEnd(0, 0, true);
					}
				}
			} else {
				if (operateListener != null) {
					operateListener.onEnd(null, null, false);
				}
			}
		}
	}
}
