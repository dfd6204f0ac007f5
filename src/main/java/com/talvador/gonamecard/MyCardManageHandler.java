package com.talvador.gonamecard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.account.GoNamecardAccount;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.util.Util;

/**
 * Refreshes the card list for 4098 to 4101, and handles 4102 as the result of making a card public
 * or private.
 */
class MyCardManageHandler extends Handler {
	final MyCardManageActivity activity;
    MyCardManageHandler(final MyCardManageActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch(message.what) {
            case 4098: {
                Bundle bundle = message.getData();

                if (bundle != null) {
                    bundle.getLong("cardId");
                }

                Log.d("MyCardManageActivity", "MSG_CREATECARD");
                activity.refreshCardList();
                break;
            }

            case 4099:
                activity.refreshCardList();
                break;

            case 4100:
                activity.refreshCardList();
                break;

            case 4101: {
                Log.d("MyCardManageActivity", "MSG_LOG");
                activity.refreshCardList();
                break;
            }

            case 4102:
				// arg1 is the result, where 0 means failed and 2 leads to an upload. arg2 is the
				// action, 1 to apply and 2 to cancel. obj must be a non-null Long.
				int result = message.arg1;
        		int action = message.arg2;
        		long cardId = (Long) message.obj;

                if (action == 1) {
                    if (result == 0) {
                        Util.showToast(activity, R.string.msg_apply_public_card_failed);
                    } else if (result == 1) {
    				    GoNamecardAccount account = AccountCache.getAccount(activity);
    				    // Without a cached account the message ends here and the list is not
    				    // refreshed.
    				    if (account == null) {
    				    	return;
    				    }

                		PreferenceManage pfm = PreferenceManage.getInstance();
                		// The public card id is stored per account under mGGId, with -1 meaning
                		// none.
                		long oldCardId = pfm.getLong(account.mGGId, -1);
                		pfm.putLong(account.mGGId, cardId);
                		if (activity.publicCardChangedListener != null) {
                            activity.publicCardChangedListener.onPublicCardChanged(oldCardId, cardId, true);
                		}
        			} else if (result == 2) {
        				// Result 2 uploads the card instead of changing the stored public id.
        				CardManager.getInstance().uploadCard(cardId);
        			}
        			activity.refreshCardList();
                } else if (action == 2) {
                    if (result == 0) {
        				Util.showToast(activity, R.string.msg_cancel_public_card_failed);
        			} else if (result == 1) {
    				    GoNamecardAccount account = AccountCache.getAccount(activity);
    				    if (account == null) {
    				    	return;
    				    }

                		PreferenceManage pfm = PreferenceManage.getInstance();
                		long oldCardId = pfm.getLong(account.mGGId, -1);
                		// Cancelling resets the stored id to -1, and the listener still receives
                		// the cancelled card id as newCardId.
                		pfm.putLong(account.mGGId, -1);
                		if (activity.publicCardChangedListener != null) {
                            activity.publicCardChangedListener.onPublicCardChanged(oldCardId, cardId, false);
                		}
        			} else if (result == 2) {
        				CardManager.getInstance().uploadCard(cardId);
        			}
        			activity.refreshCardList();
				}
				break;

            default:
                super.handleMessage(message);
                break;
        }
    }
}
