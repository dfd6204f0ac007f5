/*
 * Surface view that draws a card element, centered, with its alignment guides on top. The card's
 * pixel size is class-wide and comes from the display size, fitted to a 5:3 ratio. Layout and
 * surface changes recompute the centering offsets. Touch events are shifted by those offsets and
 * forwarded to the card only while the view is editable. Frames are drawn directly by drawFrame or
 * in a loop by run, and refresh requests go through the handler, which setCardElement also binds
 * to the card.
 */
package com.talvador.gonamecard.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CardView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * Shared by every instance and filled by init, so all card views use the same card size.
     */
    public static int cardWidthPixels;

    public static int cardHeightPixels;

    public static float scaledFactor;

    private boolean running;

    /**
     * Translation that centers the card in the view; drawFrame applies it and dispatchTouchEvent
     * subtracts it to map touches into card coordinates.
     */
    private int offsetX;

    private int offsetY;

    private CardElement cardElement;

    private SurfaceHolder surfaceHolder;

    private Context context;

    private boolean editable = false;

    private AlignmentAssistant assistant;

    private Handler refreshHandler;

    private int frameDelayMillis;

    static {
        // Gives the sizes values from system resources at class load, before any Context is
        // available.
        init(null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHandler = new CardViewHandler(this);

        frameDelayMillis = 30;
        this.context = context;
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        assistant = new AlignmentAssistant(this);
    }

    public CardView(Context context, CardElement card) {
        super(context);

        refreshHandler = new CardViewHandler(this);

        frameDelayMillis = 30;
        this.context = context;
        cardElement = card;
        if (cardElement != null) {
            cardElement.setRefreshHandler(refreshHandler);
        }
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        assistant = new AlignmentAssistant(this);
    }

    /**
     * Fills the surface with opaque white and then paints the guides after the card, so they
     * appear on top; the canvas is posted only if locking succeeded.
     */
    final void drawFrame() {
        Canvas canvas = null;
        try {
            canvas = surfaceHolder.lockCanvas();
            if (canvas != null) {
                canvas.drawARGB(0xff, 0xff, 0xff, 0xff);
                canvas.save();
                canvas.translate(offsetX, offsetY);
                if (cardElement != null) {
                    cardElement.draw(canvas);
                }
                if (assistant != null) {
                    assistant.draw(canvas);
                }
                canvas.restore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public static int[] adaptToScreen(int actualWidth, int actualHeight) {
        int width, height;
        // Returns the largest 5:3 size inside the given box; a non-positive side is derived from
        // the other one. For example, 1920 by 1080 has ratio 1.78, which is wider than 5:3, so the
        // width becomes 1800 and the height stays 1080.
        if (actualWidth <= 0 && actualHeight <= 0) {
            return null;
        } else if (actualWidth <= 0) {
            width = (int) (actualHeight * 1.6666666f + 0.5f);
            height = actualHeight;
        } else if (actualHeight <= 0) {
            width = actualWidth;
            height = (int) (actualWidth / 1.6666666f + 0.5f);
        } else {
            float ratio = (float) actualWidth / actualHeight;
            if (Math.abs(ratio - 1.6666666f) < 1e-3f) {
                return new int[] { actualWidth, actualHeight };
            } else if (ratio > 1.6666666f) {
                width = (int) (actualHeight * 1.6666666f + 0.5f);
                height = actualHeight;
            } else {
                width = actualWidth;
                height = (int) (actualWidth / 1.6666666f + 0.5f);
            }
        }

        return new int[] {
                width, height
        };
    }

    public static void init(Context context) {
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Uses the longer display side as the width whatever the orientation, so the card is
        // always landscape; with a 1800-pixel width scaledFactor is 2.25.
        int w = Math.max(width, height);
        int h = Math.min(width, height);
        int[] size = adaptToScreen(w, h);
        if (size != null) {
            cardWidthPixels = size[0];
            cardHeightPixels = size[1];
            scaledFactor = cardWidthPixels / 800.0f;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While not editable, every event is consumed and none reaches the card.
        if (!editable) {
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (assistant != null) {
                assistant.clearLines();
            }
        }

        boolean result = true;
        if (cardElement != null) {
            float x = event.getX() - offsetX;
            float y = event.getY() - offsetY;
            // Events outside the card are still reported as handled; events inside are moved into
            // card coordinates before they are forwarded.
            if (cardElement.getHitRect().contains((int) x, (int) y)) {
                event.setLocation(x, y);
                result = cardElement.dispatchTouchEvent(event);
            }
        }

        return result;
    }

    /**
     * The alignment assistant calls this whenever its guide lines change.
     */
    public void drawSnapLine() {
        refreshHandler.sendEmptyMessage(4097);
    }

    public boolean isEditable() {
        return editable;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (cardElement != null) {
            cardElement.layout(0, 0, cardWidthPixels, cardHeightPixels);
            int w = cardElement.getWidth();
            int h = cardElement.getHeight();
            // For example, a 1920-pixel-wide view and an 1800-pixel card give an offset of 60
            // pixels.
            offsetX = Math.abs(right - left - w) / 2;
            offsetY = Math.abs(bottom - top - h) / 2;

            refreshHandler.sendEmptyMessage(256);
        }
    }

    @Override
    public void run() {
        long timeCostMillis;
        while (running) {
            timeCostMillis = System.currentTimeMillis();
            synchronized (surfaceHolder) {
                drawFrame();
            }
            timeCostMillis = System.currentTimeMillis() - timeCostMillis;
            // Sleeps for the rest of the frame period, so a 12-millisecond draw is followed by an
            // 18-millisecond sleep; a draw that overruns is followed by none.
            timeCostMillis = frameDelayMillis - timeCostMillis;
            if (timeCostMillis > 0) {
                try {
                    Thread.sleep(timeCostMillis);
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    public void setCardElement(CardElement card) {
        if (card != null) {
            cardElement = card;
            cardElement.setRefreshHandler(refreshHandler);
            refreshHandler.sendEmptyMessage(4098);

            // Registers the assistant with the new card so that its current children get the move
            // listener.
            assistant.init(cardElement);

            refreshHandler.sendEmptyMessage(256);
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (cardElement != null) {
            cardElement.layout(0, 0, cardWidthPixels, cardHeightPixels);
            int w = cardElement.getWidth();
            int h = cardElement.getHeight();

            offsetX = Math.abs(width - w) / 2;
            offsetY = Math.abs(height - h) / 2;
        }

        // Draws at once on the calling thread, so the new size shows without waiting for the loop
        // in run.
        drawFrame();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
    }
}
