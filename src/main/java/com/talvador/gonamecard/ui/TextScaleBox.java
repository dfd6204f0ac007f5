/*
 * Draws a text element's scale frame as a dashed black outline, with each handle rectangle filled
 * white and outlined in solid black. The stroke width and dash pattern are set once at
 * construction from the display size. Both draw passes share the inherited paint and reset colour,
 * style and path effect before each use.
 */
package com.talvador.gonamecard.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

public class TextScaleBox extends ScaleBox {
    private int color;
    private float strokeWidth;
    private PathEffect dashEffect;

    public TextScaleBox(Context context, onScaleListener listener) {
        this(context, listener, 0, 0, 0, 0);
    }

    public TextScaleBox(Context context, onScaleListener listener, int left, int top, int right, int bottom) {
        super(context, listener, left, top, right, bottom);
        updateHandles();
    }

    private void updateHandles() {
        final int screenWidth = displayMetrics.widthPixels;
        final int screenHeight = displayMetrics.heightPixels;
        // Example: a 1080 x 1920 display gives 1080 / 400 = 2.7 px.
        strokeWidth = Math.min(screenWidth, screenHeight) / 400f;
        setColor(Color.BLACK);
        // Dashes and gaps of 8 px, starting 1 px into the pattern.
        dashEffect = new DashPathEffect(new float[] {8, 8}, 1);
    }

    private void applyStrokePaint() {
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }
    private void applyFillPaint() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void drawImage(Canvas canvas) {
        applyStrokePaint();
        paint.setPathEffect(dashEffect);
        canvas.drawRect(left, top, right, bottom, paint);
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        paint.setPathEffect(null);
        final int length = handles.length;
        for (int i = 0; i < length; i++) {
            // Fill, then stroke, for each handle, so each shows a white centre and a black edge.
            applyFillPaint();
            canvas.drawRect(handles[i], paint);
            applyStrokePaint();
            canvas.drawRect(handles[i], paint);
        }
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(this.color);
    }

}
