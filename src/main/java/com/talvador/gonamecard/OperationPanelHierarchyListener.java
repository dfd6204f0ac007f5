package com.talvador.gonamecard;

import android.view.View;
import android.widget.CheckBox;

import com.talvador.gonamecard.selfdefui.MyCardOperationPanel;

/**
 * Shows each child's checkbox layout while the child is in the panel.
 */
final class OperationPanelHierarchyListener implements MyCardOperationPanel.onPanelHierarchyChangeListener {
	final MyCardManageActivity activity;

    OperationPanelHierarchyListener(final MyCardManageActivity activity) {
        this.activity = activity;
    }

    public void onAdded(View view, View child) {
        View checkboxLayout = child.findViewById(R.id.cb_layout);
        if (checkboxLayout != null) {
            checkboxLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onRemoved(View view, View child) {
        if (child != null) {
            View checkboxLayout = child.findViewById(R.id.cb_layout);
            if (checkboxLayout != null) {
                CheckBox checkBox = (CheckBox)checkboxLayout.findViewById(R.id.cb);
                // On removal a checked checkbox stays visible, so the selection is still shown.
                if (checkBox != null 	&& !checkBox.isChecked()) {
                    checkboxLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
