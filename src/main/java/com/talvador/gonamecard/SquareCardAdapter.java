/*
 * List adapter for square search results that lays cards out two per row, reading the fragment's
 * shared cards list under cardsLock. Each icon starts with a default image, and for type 1 cards
 * the small snapshot is requested from AsyncImageLoader with this adapter as the callback. Icons
 * are tagged with their URL so a recycled row can drop its old entry. Finished loads go to
 * CardImageSetter on the UI thread.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvador.gonamecard.card.AsyncImageLoader;
import com.talvador.gonamecard.card.AsyncImageLoader.ImageLoadedCallback;
import com.talvador.gonamecard.card.CardInfoBean;
import com.talvador.gonamecard.ui.CardView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

class SquareCardAdapter extends BaseAdapter implements ImageLoadedCallback {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Maps each requested URL to the icon waiting for it; soft references let those views be
     * collected while a load is pending.
     */
    HashMap<String, SoftReference<ImageView>> pendingImages;
    CardItemClickCallback listener;
    final SquareSearchFragment fragment;

    public SquareCardAdapter(SquareSearchFragment searchFragment, Context ctx) {
        fragment = searchFragment;
        // A context is required because the inflater and the display metrics used below both come
        // from it.
        if (ctx == null) {
            throw new IllegalArgumentException("ctx can not be null");
        }
        context = ctx;
        inflater = LayoutInflater.from(ctx);
        pendingImages = new HashMap();
    }

    /**
     * Drops all pending image targets and the fragment's pendingCards; each collection is skipped
     * when it is null.
     */
    public void clearCache() {
        if (pendingImages != null) {
            pendingImages.clear();
        }
        if (fragment.pendingCards != null) {
            fragment.pendingCards.clear();
        }
    }

    public void setListener(CardItemClickCallback cardItemClickCallback) {
        listener = cardItemClickCallback;
    }

    @Override
    public int getCount() {
        int count = 0;
        synchronized (fragment.cardsLock) {
            if (fragment.cards == null) {
                count = 0;
            } else {
                count = fragment.cards.size();
            }

            if (count == 0) {
                return 0;
            }
            // Returns rows, not cards: the number of pairs plus one row for an odd leftover, so 5
            // cards give 2 + 1 = 3 rows.
            int arowCount = count / 2;
            return arowCount + count % 2;
        }

    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SearchViewHolder holder = null;
        CardInfoBean card1, card2;
        card2 = null;

        // The lock is held for the whole bind, so the size check and the get calls see the same
        // list as other users of cardsLock.
        synchronized (fragment.cardsLock) {
            if (convertView == null) {
                holder = new SearchViewHolder(fragment);
                convertView = inflater.inflate(R.layout.search_rows, null);
                holder.firstIcon = (ImageView) convertView.findViewById(R.id.first_icon);
                holder.firstLabel = (TextView) convertView.findViewById(R.id.first_text);
                holder.secondLabel = (TextView) convertView.findViewById(R.id.first_text_two);
                holder.secondIcon = (ImageView) convertView.findViewById(R.id.second_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.second_text);
                holder.distanceView = (TextView) convertView.findViewById(R.id.second_text_two);
                holder.firstLayout = (LinearLayout) convertView.findViewById(R.id.first_layout);
                holder.secondLayout = (LinearLayout) convertView.findViewById(R.id.second_layout);

                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int horizonMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        2.0F, dm);

                // Each icon gets half the screen width minus four 2dp margins: at 720 px and
                // density 2 the margin is 4, so (720 - 16) / 2 = 352 goes to adaptToScreen.
                int[] cardSize = CardView.adaptToScreen((dm.widthPixels - horizonMargin * 4) / 2, -1);
                LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(cardSize[0], cardSize[1]);
                holder.firstIcon.setLayoutParams(cardParams);
                holder.secondIcon.setLayoutParams(cardParams);

                holder.firstLayout.setOnClickListener(new ListViewClickListener(this));
                holder.secondLayout.setOnClickListener(new ListItemClickListener(this));
                convertView.setTag(holder);
            } else {
                holder = (SearchViewHolder) convertView.getTag();
            }

            // Row n shows cards 2n and 2n+1; row 2 shows indexes 4 and 5, and the second slot
            // stays empty when index 5 is past the end.
            int index = position * 2;
            card1 = (CardInfoBean) fragment.cards.get(index);
            if (fragment.cards.size() > index + 1) {
                card2 = (CardInfoBean) fragment.cards.get(index + 1);
            }

            holder.firstLabel.setText(card1.mCardName);
            holder.secondLabel.setText(card1.mCardJobTitle);

            // A recycled icon still has the URL of its previous card as its tag, so that URL's
            // entry is removed here.
            pendingImages.remove(holder.firstIcon.getTag());

            // The default image shows until a load arrives, and it stays for cards that are not
            // type 1.
            holder.firstIcon.setImageResource(R.drawable.default_header);
            if (card1.mType == 1) {
                holder.firstIcon.setTag(card1.mSnapshotSmallUrl);
                // The entry is stored before LoadBitmap, so it is already present if the loader
                // calls back at once.
                pendingImages.put(card1.mSnapshotSmallUrl, new SoftReference(holder.firstIcon));
                AsyncImageLoader.getInstance(context).LoadBitmap(card1.mSnapshotSmallUrl, this);
            } else if (card1.mType == 2) {
            }
            holder.firstLayout.setTag(card1);

            if (card2 == null) {
                // With an odd last card, INVISIBLE keeps the empty slot's space, so the first card
                // stays at half width.
                holder.secondLayout.setVisibility(View.INVISIBLE);
            } else {
                // A recycled row may have been hidden for an odd tail, so it is shown again here.
                if (holder.secondLayout.getVisibility() == View.INVISIBLE) {
                    holder.secondLayout.setVisibility(View.VISIBLE);
                }
                holder.nameView.setText(card2.mCardName);
                holder.distanceView.setText(card2.mCardJobTitle);
                pendingImages.remove(holder.secondIcon.getTag());
                holder.secondIcon.setImageResource(R.drawable.default_header);
                if (card2.mType == 1) {
                    holder.secondIcon.setTag(card2.mSnapshotSmallUrl);
                    pendingImages.put(card2.mSnapshotSmallUrl, new SoftReference(holder.secondIcon));
                    AsyncImageLoader.getInstance(context).LoadBitmap(card2.mSnapshotSmallUrl, this);
                } else if (card2.mType == 2) {
                }
                holder.secondLayout.setTag(card2);
            }
            if (pendingImages != null) {
            }
            return convertView;
        }
    }

    @Override
    public void imageLoadFailed(int errno, String url) {
    }

    @Override
    public void imageLoaded(String url, Bitmap bitmap) {
        // Loads finishing after the fragment has lost its activity are dropped; otherwise the icon
        // update is posted to the UI thread.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new CardImageSetter(this, url, bitmap));
    }

}
