/*
 * One click listener serves the account screen's buttons. It dispatches on the clicked view's id
 * to close the screen or to start another activity.
 */
package com.talvador.gonamecard;

import android.content.Intent;
import android.view.View;

import com.talvador.gonamecard.account.AccountCache;

final class AccountMenuClickListener implements View.OnClickListener {
    final AccountManagementActivity activity;
    
    AccountMenuClickListener(AccountManagementActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
    	final int id = v.getId();
    	if (id == R.id.back) {
            activity.finish();
        } else if (id == R.id.head_edit_icon) {
        	Intent intent = new Intent(activity, LabelActivity.class);
            activity.startActivity(intent);
        } else if (id == R.id.account_action_button) {
            AccountCache.clearAccout(activity);
            activity.deleteAvatarFile();

            Intent intent = new Intent(activity, MainActivity.class);
            intent.setAction("action_switchtab");
            intent.putExtra("key_tab_tag", "more");
            activity.startActivity(intent);
        } else if (id == R.id.account_upgrade_button) {
        	Intent intent = new Intent(activity, ChangePasswordActivity.class);
            activity.startActivity(intent);
        } else if (id == R.id.account_domain_edit_button) {
            activity.startActivity(new Intent(activity, ChangeDomainActivity.class));
        } else if (id == R.id.account_domain_text || id == R.id.account_card_edit_icon) {
            activity.startActivity(new Intent(activity, WapCardActivity.class));
        }
    }
}
