/*
 * List adapter that turns batches of CardInfoBean into rows of CardListItem views and requests
 * more cards from the server. addCardItems groups incoming cards into one- or two-card rows,
 * starts their image loads and binds the current click listener. Image results come back through
 * onResult and are posted to the handler as messages. loadNextPage does nothing until snapshotId
 * differs from its -1 default. This class never changes page or snapshotId itself; both are
 * package-visible fields.
 */
package com.talvador.gonamecard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.talvador.gonamecard.card.CardInfoBean;
import com.talvador.net.CardHttp;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class CardListAdapter extends BaseAdapter implements ResultCallback {
    /**
     * Holds CardListItem rows rather than cards; a two-card row counts once, so getCount can be
     * smaller than the number of cards added.
     */
    private List cardItems;
    private Context context;
    onCardLoadListener loadListener;
    Handler handler = new PushedCardHandler(this);
    int page = 1;
    private final int pageSize = 15;
    long snapshotId = -1;
    private CardItemClickListener clickListener;

    public CardListAdapter(Context context) {
        this.context = context;
        this.cardItems = new ArrayList();
    }

    // Each row shows either one card or, chosen at random, two cards side by side.
    void addCardItems(List list) {
        if (list != null) {
            int size = list.size();
            // Seeded from the clock, so the one-column or two-column layout differs between runs.
            Random random = new Random(System.currentTimeMillis());
            int widthPixels = this.context.getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < size; i++) {
                CardListItem cardImageItem = null;
                // Pairs cards only when another card follows. With 3 cards, pairing at i=0 uses
                // cards 0 and 1; card 2 must then be single because i+1 equals size.
                boolean twoColumn = random.nextInt(2) == 1 && i + 1 < size;
                if (twoColumn) {
                    cardImageItem = new TwoColumnCardListItem(this.context, list.subList(i, i + 2), this);
                    // A 5 dp margin (unit 1 is dip) converted to pixels for the current screen
                    // density.
                    int applyDimension = (int) TypedValue.applyDimension(1, 5.0f, this.context.getResources().getDisplayMetrics());
                    ((TwoColumnCardListItem) cardImageItem).setMargin(applyDimension);
                    // Skips the second card of the pair, which this row already holds.
                    i++;
                } else {
                    cardImageItem = new CardImageItem(this.context, (CardInfoBean) list.get(i), this);
                }
                // Starts each row's image load as soon as the row is created.
                cardImageItem.release();
                cardImageItem.setLayoutParams(new AbsListView.LayoutParams(widthPixels, -2));
                // Binds the current listener, which may still be null; setClickListener rebinds
                // existing rows later.
                cardImageItem.bindData(this.clickListener);
                this.cardItems.add(cardImageItem);
            }
            notifyDataSetChanged();
        }
    }

    public void requestRandomCards() {
        new CardHttp(this.context, new RandomPushListener(this)).pushRandom();
    }

    @Override
    public void onResult(CardListItem cardListItem) {
        // Posts the finished item to the handler with what 8194, so follow-up work runs on the
        // handler's thread instead of inside the loader callback.
        Message.obtain(this.handler, 8194, cardListItem).sendToTarget();
    }

    public void setClickListener(CardItemClickListener cardItemClickListener) {
        this.clickListener = cardItemClickListener;
        // Rebinds every existing row so rows created before this call also use the new listener.
        for (CardListItem cardListItem : (List<CardListItem>) this.cardItems) {
            cardListItem.bindData(this.clickListener);
        }
    }

    public void setLoadListener(onCardLoadListener cardLoadListener) {
        this.loadListener = cardLoadListener;
    }

    public void loadNextPage() {
        // -1 means no snapshot has been set yet, so nothing is requested.
        if (this.snapshotId != -1) {
            // Signals the handler with 8196 before the batch request is sent.
            this.handler.sendEmptyMessage(8196);
            // Sends page and a page size of 15 as they are; nothing in this class advances page.
            new CardHttp(this.context, new RandomCardListener(this)).batchRequestSnapshot(this.snapshotId, this.page, this.pageSize);
        }
    }

    public void clearCards() {
        if (this.cardItems != null) {
            this.cardItems.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.cardItems.size();
    }

    @Override
    public Object getItem(int i) {
        return this.cardItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Log.d("SquareSearchFragment", "SquarePushedCardsFragment : getview : position = " + i);
        // Each row builds its view once and returns the same instance, so the recycled view
        // argument is not used.
        return ((CardListItem) this.cardItems.get(i)).getView();
    }
}
