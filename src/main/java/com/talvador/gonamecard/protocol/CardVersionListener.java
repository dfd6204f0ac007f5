/*
 * Asynchronous-operation callback that, once an operation succeeds, records the new version for
 * one card in CardManager and, if saveFlag is set, also stores that card id in preferences under
 * the current account's mGGId. Start and progress events are ignored.
 */
package com.talvador.gonamecard.protocol;

import android.content.Context;

import com.talvador.gonamecard.AsynOperateListener;
import com.talvador.gonamecard.PreferenceManage;
import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.card.CardManager;

final class CardVersionListener implements AsynOperateListener {
	
	final long cardId;
	final int version;
	final boolean saveFlag;
	final Context context;
	
	CardVersionListener(long cardId, int version, boolean saveFlag, Context context) {
		this.cardId = cardId;
		this.version = version;
		this.saveFlag = saveFlag;
		this.context = context;
	}

	@Override
	public void onEnd(Object arg0, Object arg1, boolean isSucess) {
		// A failed operation leaves both the stored card version and the preference untouched.
		if (isSucess) {
			CardManager.getInstance().updateCardVersion(cardId, version);
			if(saveFlag){
				PreferenceManage.getInstance().putLong(AccountCache.getAccount(context).mGGId, cardId);
			}
		}
	}

	@Override
	public void onProcess(Object arg0, Object arg1) {
		
	}

	@Override
	public void onStart(Object arg0, Object arg1) {
		
	}

}
