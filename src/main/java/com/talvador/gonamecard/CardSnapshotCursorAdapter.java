/*
 * Feeds a grid of small card snapshot images from a cursor whose rows carry a card_id column. Each
 * bound row fetches its bitmap from CardManager by that id, and getItemId returns the same id, so
 * click callbacks get a card id rather than a row position.
 */
package com.talvador.gonamecard;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import com.talvador.gonamecard.card.CardManager;

class CardSnapshotCursorAdapter extends CursorAdapter {
	private Context context;
	private LayoutInflater inflater;
	final ApplyExchangeActivity activity;

	public CardSnapshotCursorAdapter(ApplyExchangeActivity activity,
			Context context, Cursor c) {
		super(context, c);
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Passing null to changeCursor closes the current cursor and leaves the adapter with no rows.
	 */
	public void clearCursor() {
		changeCursor(null);
	}

	public void bindView(View view, Context context, Cursor cursor) {
		long cardId = cursor.getLong(cursor.getColumnIndex("card_id"));
		Bitmap bitmap = CardManager.getInstance().getCardSnapshotSmall(cardId);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.card_snapshot_gridview_item_imageview);
		imageView.setImageBitmap(bitmap);
	}

	@Override
	public long getItemId(int position) {
		Cursor cursor = getCursor();
		// If the cursor cannot move to the position, -1 is returned in place of a card id.
		if (cursor.moveToPosition(position)) {
			long cardId = cursor.getLong(cursor.getColumnIndex("card_id"));
			return cardId;
		}
		return -1;
	}

	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		Cursor cursor2 = cursor;
		if (null != cursor2 && cursor.getCount() > 0) {
			View view = inflater.inflate(R.layout.card_snapshot_select_item,
					null);
			return view;
		}
		return null;
	}

}
