/*
 * Handles LabelActivity clicks by view id. Back and cancel finish the activity, confirm adds the
 * typed labels, label_more loads interest labels, a suggested label is added on its own, a tag
 * layout removes itself, and title_right sends message 106.
 */
package com.talvador.gonamecard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class LabelClickListener implements View.OnClickListener {
	final LabelActivity activity;

	LabelClickListener(LabelActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			activity.finish();
		} else if (id == R.id.label_button_confirm) {
			String str = activity.labelInput.getText().toString().trim();
			if (!str.equals("")) {
				// Splitting on runs of whitespace turns "work  travel" into two labels, and the
				// input is cleared only when addLabels reports success, so rejected text stays for
				// editing.
				String[] labels = str.split("\\s+");
				List lableList = new ArrayList();
				for (String newLabel : labels) {
					lableList.add(newLabel);
				}
				if (activity.addLabels(lableList)) {
					activity.labelInput.setText("");
				}
			}
		} else if (id == R.id.label_more) {
			activity.loadInterestLabels();
		} else if (id == R.id.lable) {
			// The text's first character is dropped before trimming, so a text of "+art " gives
			// "art".
			String label = ((TextView) v).getText().toString().substring(1);
			label = label.trim();
			List labelList = new ArrayList();
			labelList.add(label);
			activity.addLabels(labelList);
		} else if (id == R.id.label_tag_layout) {
			// Removes the tag's title from labelViews, then removes the tag from its
			// parent.
			activity.labelViews.remove((v.findViewById(R.id.title)));
			ViewGroup parent = (ViewGroup) v.getParent();
			parent.removeView(v);
		} else if (id == R.id.title_right) {
			if (activity.handler != null) {
				activity.handler.sendEmptyMessage(106);
			}
		} else if (id == R.id.label_button_cancel) {
			activity.finish();
		}
	}
}
