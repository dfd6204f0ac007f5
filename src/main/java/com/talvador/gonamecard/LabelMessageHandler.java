/*
 * Applies the label screen's UI changes on the handler's thread, chosen by message code. The codes
 * cover chip highlighting, the save button and loading bar around a history load, and rebuilding
 * the history chips. Others add labels, record that labels were set before saving, and close after
 * interests are set. LabelDataListener supplies 102 and 103, with 102 carrying the label list in
 * obj.
 */
package com.talvador.gonamecard;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.util.Util;

import java.util.ArrayList;
import java.util.List;

final class LabelMessageHandler extends Handler {

	final LabelActivity activity;
	LabelMessageHandler(LabelActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg){

		switch (msg.what) {
		case 100:
			// highlight the chip at the given index
			int index = msg.getData().getInt("index");
			TextView tv = (TextView) activity.labelViews.get(index);
			tv.setTextColor(Color.WHITE);

			break;
		case 101:
			// history loading started
			activity.saveButton.setVisibility(View.INVISIBLE);
			activity.loadingBar.setVisibility(View.VISIBLE);

			break;
		case 102:
			// history loaded
			activity.saveButton.setVisibility(View.VISIBLE);
			activity.loadingBar.setVisibility(View.INVISIBLE);
			@SuppressWarnings("unchecked")
			List<String> labels = (List<String>) msg.obj;
			// A null or empty list leaves the current chips alone; only a non-empty list clears
			// and rebuilds them.
			if (labels != null && labels.size() > 0) {
				int childCount = activity.historyFlow.getChildCount();
				if (childCount > 0) {
					activity.historyFlow.removeAllViews();
				}
				for (String s : labels) {
					View view = activity.inflater.inflate(
							R.layout.add_history_label, null);
					TextView text = (TextView) view.findViewById(R.id.lable);
					if(text != null){
						// Each history chip shows a leading plus, so the label work appears as
						// +work, and all chips share the activity's click listener.
						text.setText("+" + s);
					}				
					text.setOnClickListener(activity.clickListener);
					activity.historyFlow.addView(view, activity.chipLayoutParams);
				}
			}

			break;
		case 103:
			// history loading failed
			activity.saveButton.setVisibility(View.VISIBLE);
			activity.loadingBar.setVisibility(View.INVISIBLE);
			Util.showToast(activity, R.string.text_network_error);
			break;
		case 104:
			// labels to add automatically
			ArrayList<String> autoLabels = null;
			if(msg.obj != null){
			   autoLabels =  (ArrayList<String>)msg.obj;
			}
			
			if(autoLabels != null){			
				activity.addLabels(autoLabels);
			}

			break;
		case 106:
			// labels saved
			PreferenceManage manage = PreferenceManage.getInstance();
			String prefName = AccountCache.getGGIdSavePrefix(activity);
			// The key joins HAS_SETTED_LABEL_ with the account's save prefix, so each prefix keeps
			// its own flag.
			manage.putBoolean("HAS_SETTED_LABEL_" + prefName, true);
			activity.showProgress();
			activity.saveLabels();

			break;
		case 107:
			// interests set
			activity.hideProgress();
			// The screen closes here only when interestLoading is set; otherwise it stays open
			// once progress hides.
			if (activity.interestLoading) {
				activity.finish();
			}

			break;
		case 108:
			// saving failed
			Toast.makeText(activity, R.string.setting_failed,
					Toast.LENGTH_SHORT).show();
			
			break;
		default:
			break;
		}
	}
}
