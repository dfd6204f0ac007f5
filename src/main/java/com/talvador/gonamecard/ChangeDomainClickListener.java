/*
 * Routes clicks on the change-domain screen. Back closes the activity. Both domain buttons
 * lower-case the typed domain and check it with CardInfoValidator, then either toast a hint or
 * show progress and start the change.
 */
package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.card.CardInfoValidator;
import com.talvador.gonamecard.util.Util;

final class ChangeDomainClickListener implements View.OnClickListener {
	final ChangeDomainActivity activity;

	ChangeDomainClickListener(ChangeDomainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back_btn:
			activity.finish();
			break;
		case R.id.domain_input_button:
		case R.id.test_domain_btn:
			// Lower-casing comes before validation, so input such as MyName is checked and sent as
			// myname.
			String domain = activity.domainEditText.getText().toString()
					.toLowerCase();
			boolean b = CardInfoValidator.validateDomain(domain);
			if (!b) {
				Util.showToast(activity, R.string.text_domain_tip);
				break;
			}
			activity.showProgress();
			activity.changeDomain(domain);
			break;
		}
	}

}
