/*
 * Binds the user's saved cards from a cursor to list rows. Each row gets the card's small
 * snapshot, a public checkbox wired to the two card-check listeners, and an operation panel. A row
 * is shown as public, with its panel open, when its card id matches the public id stored under the
 * account's mGGId. Before binding, getView moves the activity's single shared operation panel onto
 * the row at the selected index. Row ids come from card_id.
 */
package com.talvador.gonamecard;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.account.GoNamecardAccount;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.util.Loger;

class MyCardAdapter extends CursorAdapter {

	final MyCardManageActivity activity;

	public MyCardAdapter(final MyCardManageActivity activity, Context context,
			Cursor c) {
		super(context, c);
		this.activity = activity;
	}
	
	public void clearCursor() {
		changeCursor(null);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		if ((view == null) || cursor == null || (cursor.getCount() <= 0)) {
			return;
		}
		// This card_id is the key for the snapshot lookup, the checkbox tag that
		// CardCheckClickListener reads, and the public-id match.
		final long guid = cursor.getLong(cursor
				.getColumnIndex("card_id"));
		final Bitmap bm = CardManager.getInstance().getCardSnapshotSmall(guid);
		// A missing snapshot is only logged, and null is still passed to the image view.
		if (bm == null) {
			Loger.e("CardSnapshotAdapter", "bindView : getCardSnapshotSmall : bm == null");
		}
		
		ImageView snapshotView = (ImageView) view.findViewById(R.id.imageview);
		snapshotView.setImageBitmap(bm);

		final ViewGroup contentLayout = (ViewGroup) view
				.findViewById(R.id.content_layout);
		ViewGroup operationPanel = (ViewGroup) contentLayout
				.findViewById(R.id.card_operation_panel);

		final CheckBox checkPublic = (CheckBox) view
				.findViewById(R.id.check_public);
		// Account state is read on every bind, so the listeners built here hold its value at bind
		// time.
		boolean existAccount = AccountCache.isExistAccount(activity);
		checkPublic.setOnCheckedChangeListener(new CardCheckChangeListener(this, existAccount));
		checkPublic.setOnClickListener(new CardCheckClickListener(this, existAccount));
		checkPublic.setTag(guid);
		// publicId stays -1 without an account and is then compared against this row's card_id.
		long publicId = -1;
		if (existAccount) {
			GoNamecardAccount account = AccountCache.getAccount(activity);
			PreferenceManage pm = PreferenceManage.getInstance();
			// Preferences hold the public card id under the account's mGGId as the key, with -1
			// when nothing is stored.
			publicId = pm.getLong(account.mGGId, -1);
		}

		// Checked state, text and panel visibility are set on both branches, because a recycled
		// row keeps whatever its previous card left.
		if (publicId == guid) {
			operationPanel.setVisibility(View.VISIBLE);
			checkPublic.setChecked(true);
			checkPublic.setText(R.string.text_my_card_public);
		}else{
			// A non-public row keeps its panel visible only while the shared operation panel sits
			// inside its content layout.
			if(activity.operationPanel.isChild(contentLayout)){
				operationPanel.setVisibility(View.VISIBLE);
			}else{
				operationPanel.setVisibility(View.GONE);
			}
			checkPublic.setChecked(false);
			checkPublic.setClickable(true);
			checkPublic.setText(R.string.text_my_card_non_public);
		}		
	}

	@Override
	public long getItemId(int position) {
		long guid = -1;
		// guid stays -1 when getItem returns null or card_id cannot be read at that index.
		Cursor cursor = (Cursor) getItem(position);
		if (cursor != null) {
			try {
				guid = cursor.getLong(cursor
						.getColumnIndex("card_id"));
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
		return guid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only recycled views are adjusted. The shared panel is attached when this position is the
		// selected index, and removed when it still sits in a row now reused for another position.
		if(convertView != null){
			ViewGroup rootView = (ViewGroup) convertView.findViewById(R.id.content_layout);
			if(position == activity.operationPanel.getSelectedIndex()){
				activity.operationPanel.attachToParent(rootView);
			}else if(activity.operationPanel.isChild(rootView)){
				activity.operationPanel.removeTemporary();
			}		
		}		
		return super.getView(position, convertView, parent);

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Returns null for an empty cursor, and also when the activity has no layoutInflater.
		if(cursor == null || cursor.getCount() <= 0){
			return null;
		}
		View view = null;
		if (activity.layoutInflater != null) {
			view = activity.layoutInflater.inflate(R.layout.my_card_item, null);
		}
		return view;
	}
}
