package com.talvador.gonamecard.selfdefui;

import android.view.View;

public interface AddElementsDialog$onItemClickListener {

	/**
	 * Callback stored by AddElementsDialog.setOnItemClickListener.
	 */
	void onItemClicked(View view, int position, long rowId, Object tag);
}
