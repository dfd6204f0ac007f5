/*
 * Draws the selection frame and resize handles of an element being edited, with a stroke width
 * scaled to the screen. drawImage outlines the box, and drawOverlay paints each handle as a filled
 * rectangle with the same outline. Both set the shared paint before each drawRect, since fill and
 * stroke settings overwrite each other.
 */
package com.talvador.gonamecard.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ImageScaleBox extends ScaleBox {
    private float strokeWidth;
    
    public ImageScaleBox(Context context, ScaleBox.onScaleListener l) {
        this(context, l, 0, 0, 0, 0);
    }

    public ImageScaleBox(Context context, ScaleBox.onScaleListener l, int left, int top, int right, int bottom) {
        super(context, l, left, top, right, bottom);
        
        updateHandles();
    }
    
    private void updateHandles() {
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Integer division of the smaller screen side: 1080 by 1920 gives 12 pixels.
        strokeWidth = Math.min(width, height) / 90;
    }
    
    private void applyStrokePaint() {
        paint.setColor(0xffffa200);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    private void applyFillPaint() {
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
    }
    
    @Override
    protected void drawImage(Canvas canvas) {
        applyStrokePaint();
        canvas.drawRect(left, top, right, bottom, paint);
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        int size = handles.length;
        for (int i = 0; i < size; i++) {
            applyFillPaint();
            canvas.drawRect(handles[i], paint);
            applyStrokePaint();
            canvas.drawRect(handles[i], paint);
        }
    }

}
