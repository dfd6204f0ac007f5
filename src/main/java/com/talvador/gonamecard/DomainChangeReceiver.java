/*
 * Forwards the four domain broadcasts to the account-management screen. buildFilter lists the
 * actions to register for. onReceive turns each action into an empty message, 4357 to 4360, on the
 * activity's handler, so the real work runs there. ChangeDomainHandler sends the change-success
 * broadcast after a successful change.
 */
package com.talvador.gonamecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class DomainChangeReceiver extends BroadcastReceiver{
	final AccountManagementActivity activity;

	DomainChangeReceiver(AccountManagementActivity activity){
		super();
		this.activity = activity;
	}	
	
	/**
	 * The receiver must be registered with this filter, or none of these actions reach onReceive.
	 */
	public IntentFilter buildFilter(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(AccountManagementActivity.ACTION_CHANGE_DOMAIN_SUCCESS);
		filter.addAction(AccountManagementActivity.ACTION_CHANGE_DOMAIN_FAIL);
		filter.addAction(AccountManagementActivity.ACTION_GET_DOMAIN_SUCCESS);
		filter.addAction(AccountManagementActivity.ACTION_GET_DOMAIN_FAIL);
		return filter;		
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Null intents and null actions are ignored, and an action outside the four sends nothing.
		if(intent != null){
			String action = intent.getAction();
			if(action != null){
				if(action.equals(AccountManagementActivity.ACTION_CHANGE_DOMAIN_SUCCESS)){
					activity.handler.sendEmptyMessage(4357);
				}else if(action.equals(AccountManagementActivity.ACTION_CHANGE_DOMAIN_FAIL)){
					activity.handler.sendEmptyMessage(4358);
				}else if(action.equals(AccountManagementActivity.ACTION_GET_DOMAIN_SUCCESS)){
					activity.handler.sendEmptyMessage(4359);
				}else if(action.equals(AccountManagementActivity.ACTION_GET_DOMAIN_FAIL)){
					activity.handler.sendEmptyMessage(4360);
				}
			}
		}
	}		
}
