/*
 * Starts a CrashReport with the application context when the app process creates its Application
 * object.
 */
package com.talvador.gonamecard;

import android.app.Application;

import com.talvador.gonamecard.util.CrashReport;

public class GoNamecardApplication extends Application {

	@Override
	public void onCreate() {
		//catch错误。
		super.onCreate();
		new  CrashReport().start(getApplicationContext());
	}

}
