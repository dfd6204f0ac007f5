/*
 * Dialog button handler for the account management screen whose click closes its own dialog and
 * leaves the activity and its state untouched.
 */
package com.talvador.gonamecard;

import android.content.DialogInterface;

/**
 * This class defines the action for a dialog button.<br>
 * It will simply dismiss the dialog.
 * 
 * @see AccountManagementActivity
 */
final class AccountDismissDialogListener implements DialogInterface.OnClickListener {
    final AccountManagementActivity activity;
    
    AccountDismissDialogListener(AccountManagementActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the dialog the button belongs to, whichever button index was passed.
        dialog.dismiss();
    }
}
