/*
 * Routes clicks on the registration screen by view id. The avatar input finishes the activity, and
 * the captcha image reloads the captcha. Both the nickname and register buttons read the form,
 * validate it and start registration.
 */
package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.util.Util;
import com.talvador.net.NetUtil;

final class RegisterClickListener implements View.OnClickListener{
	final RegisterActivity activity;
	RegisterClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.register_input_avatar:
				activity.finish();
				break;
			case R.id.security_code_img:
				activity.loadCaptchaImage();
				break;
			case R.id.button_create_nickname:
			case R.id.register_button:
				int networkType = NetUtil.getNetType(activity);
				// A network type of -1 from NetUtil blocks registration with a not-available toast
				// before any input is read.
				if (networkType == -1) {
					Util.showToast(activity, R.string.error_not_available);
				} else {
					String emailStr = activity.accountInput.getText().toString();
					String passwordStr = activity.passwordInput.getText().toString();
					String repeatedPasswordStr = activity.confirmPasswordInput.getText().toString();
					String captchaString = activity.securityCodeInput.getText().toString();
					
					if (activity.validateInputs(emailStr, passwordStr, repeatedPasswordStr, captchaString)) {
						// Registration starts only after validateInputs accepts all four fields,
						// and it receives the confirmation field as the password.
						activity.startRegistration(emailStr, repeatedPasswordStr, captchaString);
					}					
				}
				
				break;

			default:
				break;
		}
		
	}
}
