/*
 * Cursor-backed list adapter that shows one small card snapshot per row, reading the card_id
 * column of each row and asking CardManager for that card's bitmap.
 */
package com.talvador.gonamecard.cardshare;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import com.talvador.gonamecard.R;
import com.talvador.gonamecard.card.CardManager;

class CardCursorAdapter extends CursorAdapter {

	public CardCursorAdapter(final BumpModifyActivity activity, final Context context, final Cursor cursor) {
		super(context, cursor);
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	final BumpModifyActivity activity;
	
	private Context context;

	private LayoutInflater inflater;
	
	/**
	 * Detaches the current cursor by passing null to changeCursor, which leaves the adapter with
	 * no rows.
	 */
	public void clearCursor() {
		changeCursor(null);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		int colIndex = cursor.getColumnIndex("card_id");
		long oldCardId = cursor.getLong(colIndex);
		CardManager cardMgr = CardManager.getInstance();
		Bitmap bitmap = cardMgr.getCardSnapshotSmall(oldCardId);
		ImageView card = (ImageView) view.findViewById(R.id.bump_card_image);
		card.setImageBitmap(bitmap);
	}

	@Override
	public long getItemId(int position) {
		Cursor cursor = getCursor();

		// Returns the row's card_id rather than the cursor's own row id; if the position cannot be
		// reached, -1 is returned.
		if(cursor.moveToPosition(position)) {
			return cursor.getLong(cursor.getColumnIndex("card_id"));
		}
		return -1;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = null;

		// No view is inflated when the cursor is null or empty, so null is returned in that case.
		if (null != cursor && cursor.getCount() > 0) {
			v = inflater.inflate(R.layout.list_item_bump, null);
		}

		return v;
	}
	
	
}
