package com.talvador.gonamecard;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * This class defines the action for a dialog button.<br>
 * When this button is clicked, it will navigate to the LabelActivity.
 * 
 * @see AccountManagementActivity
 */
final class OpenLabelDialogListener implements DialogInterface.OnClickListener {
    final AccountManagementActivity activity;
    
    OpenLabelDialogListener(AccountManagementActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setClass(activity, LabelActivity.class);
        activity.startActivity(intent);
        // LabelActivity is started before the dialog is dismissed, and the activity is the context
        // for the launch.
        dialog.dismiss();
    }
}
