/*
 * Shows a dialog listing all font names from FontManager. The list is built in onCreate with an
 * adapter and a click listener that both receive this dialog. Callers can register an
 * onItemClickListener callback and mark a given font with scrollToLastCheckedItem.
 */
package com.talvador.gonamecard.selfdefui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talvador.gonamecard.R;
import com.talvador.gonamecard.util.FontManager;

public class CustomizedSpinnerDialog extends Dialog {

	ListView listView;
	private Context context;
	onItemClickListener itemClickListener;

	public CustomizedSpinnerDialog(Context context) {
		super(context,R.style.custom_dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.customized_spinner_dialog);

		listView = (ListView) this.findViewById(R.id.customized_dialog_listview);

		SpinnerArrayAdapter adapter = new SpinnerArrayAdapter(this,this.context,FontManager.getInstance().getAllFontsName());

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SpinnerItemClickListener(this));
	}
	
	/**
	 * listView is assigned only in onCreate, so this must run after the dialog is created. The
	 * adapter's index for the name is used both to check that row and to scroll to it.
	 */
	public void scrollToLastCheckedItem(CharSequence fontTypeFace){
		int position = ((SpinnerArrayAdapter)listView.getAdapter()).indexOf(fontTypeFace);
		listView.setItemChecked(position, true);
		listView.setSelection(position);
	}
	
	public void setOnItemClickListener(onItemClickListener onItemClickListener){
		itemClickListener = onItemClickListener;
	}

	public interface onItemClickListener {

		public void onItemClicked(View view, int position, long id);
	}
}
