/*
 * Stores the drawable in captchaDrawable before sending 101, so RegisterHandler reads it only once
 * it is set; a null fetch sends 103 and leaves the previous drawable in place.
 */
package com.talvador.gonamecard;

import android.graphics.drawable.Drawable;

import com.talvador.gonamecard.account.RegisterPassport;

/**获取服务器端产生的验证码，获取后通知handler更新UI，或者通知用户有错误*/
final class SecurityCodeLoader implements Runnable {
	final RegisterActivity activity;
	SecurityCodeLoader(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Drawable draw = RegisterPassport.GetSecurityCode();
		if (draw != null) {
			activity.captchaDrawable = draw;
			activity.messageHandler.sendEmptyMessage(101);
		} else {
			activity.messageHandler.sendEmptyMessage(103);
		}
	}
}
