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
		if (id == R.id.label_btn_cancel) {
			activity.finish();
		} else if (id == R.id.label_btn_ok) {
			// Input is trimmed and split on runs of whitespace, so "a  b" gives two labels. The
			// field clears only if addLabels returns true.
			String str = activity.labelInput.getText().toString().trim();
			if (!str.equals("")) {
				String[] labels = str.split("\\s+");
				List lableList = new ArrayList();
				for (String newLabel : labels) {
					lableList.add(newLabel);
				}
				if (LabelActivity.addLabels(activity, lableList)) {
					activity.labelInput.setText("");
				}
			}
		} else if (id == R.id.label_text_interest_reload) {
			activity.loadInterestLabels();
		} else if (id == R.id.label_interest_tag_txt) {
			// Interest tags drop their first character before trimming, so the tag text must not
			// be empty.
			String label = ((TextView) v).getText().toString().substring(1);
			label = label.trim();
			List labelList = new ArrayList();
			labelList.add(label);
			LabelActivity.addLabels(activity, labelList);
		} else if (id == R.id.label_tag_layout) {
			// Removes the tag's remove button from labelViews, then removes the tag from its
			// parent.
			activity.labelViews.remove((v.findViewById(R.id.label_remove_self_btn)));
			ViewGroup parent = (ViewGroup) v.getParent();
			parent.removeView(v);
		} else if (id == R.id.label_btn_loginTabCancel_addlabel) {
			if (activity.handler != null) {
				activity.handler.sendEmptyMessage(106);
			}
		} else if (id == R.id.label_btn_loginTab_addlabel) {
			activity.finish();
		}
	}
}
