/*
 * One card in the card list. It builds a frame holding an image with a spinner on top, fetches the
 * card's snapshot bitmap through the shared async loader, and reports each load result through
 * ResultCallback. The list adapter constructs it, calls release to start the middle-size image
 * load, sets layout params and binds a click listener. onDetached later swaps the spinner for
 * whatever bitmap was stored. Taps anywhere on the frame go to the bound CardItemClickListener.
 */
package com.talvador.gonamecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.talvador.gonamecard.card.AsyncImageLoader;
import com.talvador.gonamecard.card.AsyncImageLoader.ImageLoadedCallback;
import com.talvador.gonamecard.card.CardInfoBean;
import com.talvador.gonamecard.ui.CardView;

class CardImageItem implements View.OnClickListener, ImageLoadedCallback, CardListItem {
    private Context context;
    private CardInfoBean cardInfo;
    private CardItemClickListener clickListener;
    /**
     * Last bitmap delivered by the loader; null until a load succeeds and set back to null on
     * failure, so onDetached then keeps the default background.
     */
    private Bitmap bitmap;
    private View view;
    /**
     * Notified after each load attempt, success or failure; may be null, in which case results are
     * only stored.
     */
    private ResultCallback resultCallback;

    public CardImageItem(Context context, CardInfoBean cardInfoBean, ResultCallback resultCallback) {
        // Both are required because buildView needs the context and every image URL is read from
        // the card info.
        if (context == null || cardInfoBean == null) {
            throw new IllegalArgumentException("Context or CardInfoBean cannot be null!");
        }
        this.context = context;
        this.cardInfo = cardInfoBean;
        this.resultCallback = resultCallback;
        buildView();
    }

    private void loadImage(String str) {
        // A card with no URL for the requested size never starts a load and so never calls back.
        if (str != null) {
            AsyncImageLoader.getInstance(this.context).LoadBitmap(str, this);
        }
    }

    // A card image with a loading spinner laid over it.
    private void buildView() {
        this.view = new FrameLayout(this.context);
        ImageView imageView = new ImageView(this.context);
        // Fixed ids let onDetached find the image and the spinner container again by lookup
        // instead of holding references.
        imageView.setId(16711682);
        imageView.setBackgroundColor(2147418112);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.default_card_background);
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setId(16711681);
        // Gravity 17 centers the progress bar inside the full-size overlay.
        linearLayout.setGravity(17);
        linearLayout.addView(new ProgressBar(this.context, null, 16842874), new FrameLayout.LayoutParams(-2, -2));
        ((ViewGroup) this.view).addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        ((ViewGroup) this.view).addView(linearLayout, new FrameLayout.LayoutParams(-1, -1));
        // The whole frame is the click target, so a tap anywhere on the card reaches onClick.
        this.view.setOnClickListener(this);
    }

    @Override
    public View getView() {
        // buildView already runs in the constructor, so this rebuild is only a fallback.
        if (this.view == null) {
            buildView();
        }
        return this.view;
    }

    @Override
    public Object getChildren() {
        return this.cardInfo;
    }

    @Override
    public void release() {
        // release here starts loading the middle-size snapshot; the adapter calls it right after
        // construction.
        loadMiddleImage();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // A null argument falls back to wrap_content (-2) in both directions.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(-2, -2);
        }
        // Only a positive width or height triggers scaling; then both entries are replaced by what
        // CardView.adaptToScreen returns. For example, the adapter's (screen width, -2) has a
        // positive width, so both values go through adaptToScreen.
        if (layoutParams.width > 0 || layoutParams.height > 0) {
            int[] adaptToScreen = CardView.adaptToScreen(layoutParams.width, layoutParams.height);
            layoutParams.width = adaptToScreen[0];
            layoutParams.height = adaptToScreen[1];
        }
        this.view.setLayoutParams(layoutParams);
    }

    @Override
    public void bindData(CardItemClickListener cardItemClickListener) {
        this.clickListener = cardItemClickListener;
    }

    @Override
    public void onDetached() {
        ImageView imageView = (ImageView) this.view.findViewById(16711682);
        // Hides the spinner (8 is GONE) and shows the image (0 is VISIBLE); with no bitmap the
        // default card background stays in place.
        this.view.findViewById(16711681).setVisibility(8);
        imageView.setVisibility(0);
        if (this.bitmap != null) {
            imageView.setImageBitmap(this.bitmap);
        }
    }

    public void loadMiddleImage() {
        loadImage(this.cardInfo.mSnapshotMiddleUrl);
    }

    public void loadSmallImage() {
        loadImage(this.cardInfo.mSnapshotSmallUrl);
    }

    @Override
    public void imageLoadFailed(int i, String str) {
        // A failed load still notifies the callback so the owner learns this item has finished,
        // with no bitmap.
        this.bitmap = null;
        if (this.resultCallback != null) {
            this.resultCallback.onResult(this);
        }
    }

    @Override
    public void imageLoaded(String str, Bitmap bitmap) {
        // A null bitmap, or an item with no view, is dropped without a callback, unlike
        // imageLoadFailed.
        if (this.view != null && bitmap != null) {
            this.bitmap = bitmap;
            if (this.resultCallback != null) {
                this.resultCallback.onResult(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener bound yet, taps are ignored.
        if (this.clickListener != null) {
            this.clickListener.onCardItemClick(this);
        }
    }
}
