/*
 * Maps each row position of TestActivity's menu to a test: 0 opens PaserCardTest, 1 and 2 open
 * ThirdpartyLoginActivity with LOG_TYPE 104 or 105 and LOG_STATE true, 3 and 4 run the activity's
 * fourth and fifth tests, and 5 opens SquareSearchActivity.
 */
package com.talvador.gonamecard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvador.gonamecard.oauth.ThirdpartyLoginActivity;

final class TestMenuItemClickListener implements
		AdapterView.OnItemClickListener {

	final TestActivity activity;

	TestMenuItemClickListener(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent();
		// Positions above 5 match no case and do nothing; the menu's row order must match these
		// cases.
		switch (position) {
		case 0:
			intent.setClass(activity, PaserCardTest.class);
			activity.startActivity(intent);
			break;
		case 1:
			intent.putExtra("LOG_TYPE", 104);
			intent.putExtra("LOG_STATE", true);
			intent.setClass(activity, ThirdpartyLoginActivity.class);
			activity.startActivity(intent);
			break;
		case 2:
			intent.putExtra("LOG_TYPE", 105);
			intent.putExtra("LOG_STATE", true);
			intent.setClass(activity, ThirdpartyLoginActivity.class);
			activity.startActivity(intent);
			break;
		case 3:
			activity.runFourthTest();
			break;
		case 4:
			activity.runFifthTest();
			break;
		case 5:
			intent.setClass(activity, SquareSearchActivity.class);
			activity.startActivity(intent);
			break;
		}
	}

}
