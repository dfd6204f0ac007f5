/*
 * Routes a tap on the card entry. With no cards in the gallery it opens card creation. With at
 * least one card but no stored account it opens login. With cards and an account the tap does
 * nothing.
 */
package com.talvador.gonamecard.cardshare;

import android.content.Intent;
import android.view.View;

import com.talvador.gonamecard.LoginActivity;
import com.talvador.gonamecard.NewCardActivity;
import com.talvador.gonamecard.account.AccountCache;

final class CardEntryClickListener implements View.OnClickListener {
	final BumpModifyActivity activity;

    CardEntryClickListener(BumpModifyActivity bumpModifyActivity)
    {
        activity = bumpModifyActivity;
    }
	@Override
	public void onClick(View v) 
	{
		if(AccountCache.isExistAccount(activity))
		{
			
		}
		else
		{
			  
		}
		if(activity.galleryAdapter.getCount() < 1)
		{
			Intent intent = new Intent();
			intent.setClass(activity, NewCardActivity.class);
			activity.startActivity(intent);
		}
		else if(activity.galleryAdapter.getCount() >= 1 && !AccountCache.isExistAccount(activity))
		{
			Intent intent = new Intent();
			intent.setClass(activity, LoginActivity.class);
			activity.startActivity(intent);
		}
	}
}
