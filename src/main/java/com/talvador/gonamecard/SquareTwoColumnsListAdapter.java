/*
 * Base list adapter that shows cards two to a row: each ListView row maps to a pair of consecutive
 * entries in items, with the right slot hidden when the row has one card. getView sizes both
 * images to half the padded screen width, fills in names and job titles and starts async image
 * loads. addItem and addItems post messages to a handler instead of touching items, while clear
 * empties the list at once and redraws. Subclasses supply onDataChanged.
 */
package com.talvador.gonamecard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvador.gonamecard.card.AsyncImageLoader;
import com.talvador.gonamecard.card.CardInfoBean;
import com.talvador.gonamecard.ui.CardView;

import java.util.ArrayList;
import java.util.List;

public abstract class SquareTwoColumnsListAdapter extends BaseAdapter {
    
    protected ArrayList items = new ArrayList();
    
    private Context context;
    private LayoutInflater inflater = null;
    
    /**
     * Built without a looper argument, so the constructing thread must have a looper, and the
     * messages are handled on it.
     */
    private Handler handler = new SquareAdapterHandler(this);
    
    public SquareTwoColumnsListAdapter(Context cxt) {
        context = cxt;
        inflater = LayoutInflater.from(context);
    }
    
    /**
     * Returns the image size as width and height: screen width minus the four container paddings,
     * halved, passed to CardView.adaptToScreen with -1. With a 720 px screen and paddings of 10
     * each, 720 − 40 = 680, so adaptToScreen receives 340.
     */
    private int[] computeCardSize(int leftPaddingLeft, int leftPaddingRight, int rightPaddingLeft,
            int rightPaddingRight) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

        int paddings = leftPaddingLeft + leftPaddingRight + rightPaddingLeft + rightPaddingRight;
        screenWidth -= paddings;
        screenWidth /= 2;
        return CardView.adaptToScreen(screenWidth, -1);
    }

    @Override
    public int getCount() {
        // Rounds half a row up: 5 items give round(2.5) = 3 rows, 4 give 2, and an empty list
        // gives 0.
        return Math.round(items.size() / 2.0f);
    }

    @Override
    public Object getItem(int position) {
        int length = items.size();
        // The clamped end gives the last row of an odd-length list one item: with 5 items,
        // position 2 yields subList(4, 5), a view backed by items.
        int end = Math.min(position * 2 + 2, length);
        return items.subList(position * 2, end);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SquareTwoColumnsViewHolder holder;
        if (convertView == null) {
            holder = new SquareTwoColumnsViewHolder(this);
            
            convertView = inflater.inflate(R.layout.square_two_columns_list_items, null);
            
            holder.leftContainer = (ViewGroup) convertView.findViewById(R.id.left_container);
            holder.leftImage = (ImageView) convertView.findViewById(R.id.left_image);
            holder.leftText = (TextView) convertView.findViewById(R.id.left_image_text);
            holder.rightText = (TextView) convertView.findViewById(R.id.right_image_text);
            holder.rightContainer = (ViewGroup) convertView.findViewById(R.id.right_container);
            holder.rightImage = (ImageView) convertView.findViewById(R.id.right_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.right_card_name);
            holder.infoText = (TextView) convertView.findViewById(R.id.right_card_info);
            
            // Image sizes are set only for freshly inflated rows; recycled rows keep the sizes set
            // when they were created.
            int[] tempArray = computeCardSize(holder.leftContainer.getPaddingLeft(),
                    holder.leftContainer.getPaddingRight(), holder.rightContainer.getPaddingLeft(),
                    holder.rightContainer.getPaddingRight());
            if (tempArray != null) {
                holder.leftImage.setLayoutParams(new LinearLayout.LayoutParams(tempArray[0], 
                        tempArray[1]));
                holder.rightImage.setLayoutParams(new LinearLayout.LayoutParams(tempArray[0], 
                        tempArray[1]));
            }
            
            convertView.setTag(holder);
        } else {
            holder = (SquareTwoColumnsViewHolder) convertView.getTag();
        }
        
        List list = (List) this.getItem(position);
        AsyncImageLoader imageLoader = AsyncImageLoader.getInstance(context);
        int length = list.size();
        if (list != null && length > 0) {
            final CardInfoBean leftItem = (CardInfoBean) list.get(0);
            holder.leftContainer.setVisibility(View.VISIBLE);
            holder.leftContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder.leftContainer.setOnClickListener(new SquareCardItemClickListener(this, leftItem)); 
            holder.leftText.setText(leftItem.mCardName);
            // The left card's name goes into leftText and its job title into rightText.
            holder.rightText.setText(leftItem.mCardJobTitle);
            // Setting the default image first keeps a recycled row from showing the previous
            // card's picture while the new one loads, or when no load starts.
            holder.leftImage.setImageResource(R.drawable.square_default_image);
            String leftUrl = leftItem.mSnapshotSmallUrl;
            holder.leftImage.setTag(leftUrl);  
            // A null or empty URL, or an mType of 2, skips loading and leaves the default image.
            if (null != leftUrl && !leftUrl.equals("") && leftItem.mType != 2) {
                imageLoader.LoadBitmap(leftUrl, new SquareImageLoadedCallback(this, holder.leftImage));
            }
            if (length > 1) {
                final CardInfoBean rightItem = (CardInfoBean) list.get(1);
                // Made visible again because a recycled row may have been a one-card row where
                // this container was hidden.
                holder.rightContainer.setVisibility(View.VISIBLE);
                holder.rightContainer.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                holder.rightContainer.setOnClickListener(new SquareCardClickListener(this, rightItem));
                holder.nameText.setText(rightItem.mCardName);
                holder.infoText.setText(rightItem.mCardJobTitle);
                holder.rightImage.setImageResource(R.drawable.square_default_image);
                String rightUrl = rightItem.mSnapshotSmallUrl;
                holder.rightImage.setTag(rightUrl);
                if (null != rightUrl && !rightUrl.equals("") && rightItem.mType != 2) {
                    imageLoader.LoadBitmap(rightUrl, new SquareImageLoadedCallback(this,
                            holder.rightImage));
                }
            } else {
                holder.rightContainer.setVisibility(View.GONE);
            }         
        }
        
        return convertView;
    }
    
    protected abstract void onDataChanged(Object obj);
    
    public void addItem(CardInfoBean item) {
        // items isn't touched in this call; message 4097 with the card is posted to handler and
        // processed later on its looper's thread.
        Message.obtain(handler, 4097, item).sendToTarget();
    }
    
    public void addItems(List list) {
        // Same as addItem but for a whole list, as message 4098.
        Message.obtain(handler, 4098, list).sendToTarget();
    }
    
    public void clear() {
        // Unlike the add methods, clearing happens at once on the calling thread, followed by
        // notifyDataSetChanged, so it belongs on the UI thread.
        if (null != items) {
            items.clear();
            notifyDataSetChanged();
        }
    }
    
}
