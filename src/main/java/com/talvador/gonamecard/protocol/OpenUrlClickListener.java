/*
 * Handles the notice dialog's update button by opening the URL it was built with through an
 * ACTION_VIEW intent on the checker's context, then closing the notice dialog.
 */
package com.talvador.gonamecard.protocol;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenUrlClickListener implements View.OnClickListener {
	
	final UpdateHandler owner;
	final String url;
	OpenUrlClickListener(UpdateHandler owner, String url) {
		this.owner = owner;
		this.url = url;
	}
	
	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		owner.checker.context.startActivity(it);
		owner.checker.dismissNoticeDialog();
	}
}
