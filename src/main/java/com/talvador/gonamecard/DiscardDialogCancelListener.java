/*
 * Button handler in dialog 257 that closes the dialog and leaves the editor without saving,
 * reporting a cancelled result to the caller.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.view.View;

/**
 * Listener to dismiss dialog (触摸取消按钮后取消弹出窗口并放弃保存名片)
 * 
 */
final class DiscardDialogCancelListener implements View.OnClickListener {
    
    final DiyNameCardActivity activity;
    
    
    DiscardDialogCancelListener(DiyNameCardActivity activeArg) {
	this.activity = activeArg;
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
	activity.dismissDialog(257);

	// The result is set before exitActivity so that the caller receives RESULT_CANCELED.
	activity.setResult(Activity.RESULT_CANCELED);
	activity.exitActivity();
    }
}
