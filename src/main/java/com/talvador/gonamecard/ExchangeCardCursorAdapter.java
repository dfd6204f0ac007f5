/*
 * Backs a list of card thumbnails with a cursor whose rows have a card_id column. Each row view
 * shows the small snapshot that the CardManager singleton returns for that id, and the item ids
 * are the card ids themselves.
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

/**
 * Cursor adapter showing the small snapshots of cards.
 * 
 */
class ExchangeCardCursorAdapter extends CursorAdapter {

	final ExchangeApplicationActivity activity;
	private Context context;
	private LayoutInflater inflater;

	public ExchangeCardCursorAdapter(ExchangeApplicationActivity activity, Context context,
			Cursor c) {
		super(context, c);
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		long cardId = cursor.getLong(cursor.getColumnIndex("card_id"));
		CardManager cardMgr = CardManager.getInstance();
		// The bitmap is fetched from the shared CardManager on every bind; this adapter does not
		// cache it.
		Bitmap bitmap = cardMgr.getCardSnapshotSmall(cardId);
		ImageView image = (ImageView) view.findViewById(R.id.imageView1);
		image.setImageBitmap(bitmap);
	}

	@Override
	public long getItemId(int position) {
		Cursor cursor = getCursor();
		// A position the cursor cannot move to returns -1 instead of throwing, for example a stale
		// position after the cursor has shrunk.
		if (cursor.moveToPosition(position)) {
			return cursor.getLong(cursor.getColumnIndex("card_id"));
		} else {
			return -1;
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		if (cursor != null && cursor.getCount() > 0) {
			View view = inflater.inflate(R.layout.card_gallery_list_item, null);
			return view;
		}
		return null;
	}

}
