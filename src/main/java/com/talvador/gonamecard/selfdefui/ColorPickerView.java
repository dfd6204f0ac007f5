/*
 * Draws a color wheel: a ring filled by a sweep gradient through hueColors, a center circle filled
 * with the current color, and a bitmap thumb on the ring. onMeasure sizes the ring and sets the
 * radius fields and the shared ringRadiusSquared. onLayout and setDragThumbBitmap then scale the
 * thumb to the ring width and set thumbSize, which thumb placement relies on. A touch on the ring
 * maps its angle to a color through colorAt, moves the thumb through circleIntersections and
 * notifies the listener. setColor goes the other way: interpCoordinate finds where a color lies on
 * the gradient and places the thumb there.
 */
package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    // 渐变色环中线半径的平方
    private static float ringRadiusSquared;
    // 渐变色环颜色
    private final int[] hueColors = {
            0xFF000000, 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFFFFFF, 0xFF000000
    };
    private float radius;
    private float centerY;
    private float thumbRadius;
    /**
     * Thumb coordinates are offsets from the ring center, already shifted by half the thumb size
     * so they are the bitmap's top-left corner.
     */
    private float thumbX;
    private float thumbY;
    private float strokeWidth;
    private float thumbSize;
    private Bitmap dragThumbBitmap = null;
    private Matrix scaleMatrix = new Matrix();
    private Paint ringPaint;
    private Paint colorPaint;
    private Paint bitmapPaint;
    private onColorChangedListener colorChangedListener;
    /**
     * True while a press that began inside the center circle is held.
     */
    private boolean isDragging;
    /**
     * While dragging, whether the finger is still inside the center circle; onDraw uses it to pick
     * the outline's alpha.
     */
    private boolean isThumbHighlighted;

    public ColorPickerView(Context ctx) {
        super(ctx);
        SweepGradient gradient = new SweepGradient(0, 0, hueColors, null);
        // 渐变色环画笔初始化
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setShader(gradient);
        ringPaint.setStyle(Paint.Style.STROKE);
        // strokeWidth is still 0 here; onMeasure sets the real width.
        ringPaint.setStrokeWidth(strokeWidth);
        // 颜色预览画笔初始化
        colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorPaint.setStrokeWidth(5);
        // 滑块背景图片画笔初始化
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Maps a channel value cq between cs and ce to an angle inside a segment that starts at as and
     * is ac wide. When the channel does not change across the segment, it returns the segment's
     * middle. Example: segment 1 (red to magenta, as = 45, ac = 45) with blue 128 gives 128/255*45
     * + 45 ≈ 67.6 degrees.
     */
    private float interpolateAngle(int cs, int ce, int cq, float as, float ac) {
        return (cs == ce) ? (as + ac / 2)
                : (Math.abs((float) cq - cs) / Math.abs((float) ce - cs)) * ac + as;
    }

    /**
     * Rounds to the nearest integer; for example a = 0, b = 255, t = 0.5 gives 128.
     */
    private int lerpInt(int a, int b, float t) {
        return a + Math.round(t * (b - a));
    }

    /**
     * 返回色环位置所对应的颜色值
     *
     * @param colors   色环颜色数组
     * @param position 色环位置，取值范围[0, 1]
     * @return 颜色值
     */
    private int colorAt(int[] colors, float position) {
        // 若位置小于等于0，返回色环颜色数组的第一个颜色值
        if (position <= 0) return colors[0];
        // 若位置大于等于1，则返回色环颜色数组的最后一个颜色值
        if (position >= 1) return colors[colors.length - 1];
        // 计算位置在颜色数组中的比例坐标
        float scaledProgress = (colors.length - 1) * position;
        // 计算色环颜色分区所在索引
        int d = (int) scaledProgress;

        // Because position is below 1, d is at most colors.length - 2, so d + 1 stays in range.
        // Example: position 0.3 with 9 stops gives 2.4, d = 2, t = 0.4; magenta to blue yields red
        // 255 - 102 = 153, green 0, blue 255.
        float t = scaledProgress - d;
        int c1 = colors[d], c2 = colors[d + 1];

        return Color.argb(
                lerpInt(Color.alpha(c1), Color.alpha(c2), t),
                lerpInt(Color.red(c1), Color.red(c2), t),
                lerpInt(Color.green(c1), Color.green(c2), t),
                lerpInt(Color.blue(c1), Color.blue(c2), t));
    }

    /**
     * 返回缩放后的图片，宽高均缩放至与色环宽度等长
     *
     * @param bitmap 需要缩放的图片
     * @return 缩放好的图片
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        Bitmap result = null;
        if (bitmap != null) {
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            // Width and height are scaled independently, so a non-square image is stretched to a
            // square strokeWidth on each side.
            float scaleWidth = strokeWidth / bw;
            float scaleHeight = strokeWidth / bh;
            // create a matrix for the manipulation
            scaleMatrix.reset();
            scaleMatrix.postScale(scaleWidth, scaleHeight);
            // recreate the new Bitmap
            result = Bitmap.createBitmap(bitmap, 0, 0, bw, bh, scaleMatrix, true);
        }
        return result;
    }

    private boolean isAlignedPair(float xs, float xe, float xq, float ys, float ye, float yq) {
        // True when the query sits at the same fraction, within 0.005, along two channels. Callers
        // use it only when both channels differ across the segment, so neither divisor is zero.
        return (Math.abs(Math.abs(xq - xs) / Math.abs(xe - xs) - Math.abs(yq - ys) / Math.abs(ye - ys)) <= 0.005);
    }

    /**
     * The three-channel form of isAlignedPair: the largest and smallest of the three fractions
     * must be within 0.005. It is used only when all three channels change across the segment.
     */
    private boolean isAlignedTriple(float xs, float xe, float xq,
                                    float ys, float ye, float yq,
                                    float zs, float ze, float zq) {
        float xrate, yrate, zrate;
        xrate = Math.abs(xq - xs) / Math.abs(xe - xs);
        yrate = Math.abs(yq - ys) / Math.abs(ye - ys);
        zrate = Math.abs(zq - zs) / Math.abs(ze - zs);

        float max, min;
        max = Math.max(xrate, Math.max(yrate, zrate));
        min = Math.min(xrate, Math.min(yrate, zrate));
        return (Math.abs(max - min) <= 0.005);
    }

    /**
     * Projects the touch direction (dx, dy) onto the circle of radius sqrt(ringRadiusSquared),
     * then subtracts size so the bitmap is centered on that point. Vertical directions are handled
     * first because the slope would be infinite. Example: ring radius 10 and direction (3, 4) give
     * k = 4/3, x = sqrt(100/(25/9)) = 6, y = 8.
     */
    private float[] circleIntersections(float dx, float dy, float size) {
        if ((dx == 0) && (dy < 0))
            return new float[]{-size, (float) (-Math.sqrt(ringRadiusSquared) - size)};
        if ((dx == 0) && (dy > 0))
            return new float[]{-size, (float) (+Math.sqrt(ringRadiusSquared) - size)};

        float k, x, y;
        k = dy / dx;
        x = (float) Math.sqrt(ringRadiusSquared / (k * k + 1));
        if (dx < 0) x = -x;
        y = x * k;
        return new float[]{(x - size), (y - size)};
    }

    /**
     * Alpha is dropped, so interpCoordinate ignores transparency when matching.
     */
    private int[] splitRgb(int colorValues) {
        int r = (colorValues & 0x00FF0000) >>> 16;
        int g = (colorValues & 0x0000FF00) >>> 8;
        int b = (colorValues & 0x000000FF);
        return new int[]{r, g, b};
    }

    /**
     * Turns an angle in degrees into a point at distance sqrt(rSquared) from the center. x is r
     * times the absolute cosine, negated between 90 and 270; y is r times the absolute sine,
     * negated between 180 and 360. Positive y points down on screen, which matches the gradient's
     * clockwise order. Example: 45 degrees with rSquared 100 gives about (7.07, 7.07) before the
     * size offset.
     */
    private float[] pointOnRing(float angle, float rSquared, float size) {
        float x, y;
        x = (float) Math.sin((float) (angle / 360 * 2 * Math.PI));
        x = (float) Math.sqrt(rSquared - x * x * rSquared);
        if ((angle > 90) && (angle < 270)) x = -x;
        y = (float) Math.sqrt(rSquared - x * x);
        if ((angle > 180) && (angle < 360)) y = -y;

        return new float[]{(x - size), (y - size)};
    }

    /**
     * Returns the preview color, including any alpha set through setAlpha.
     */
    public int getColor() {
        return colorPaint.getColor();
    }

    /**
     * Reverse of colorAt. Each segment is tested in order: channels that stay the same across the
     * segment must equal the query, and channels that change must lie in range at the same
     * fraction. The first matching segment wins, so pure red, shared by segments 0 and 1, lands at
     * 45 degrees. Colors that match no segment, such as 0xFF8000, return null.
     */
    public float[] interpCoordinate(int colors) {
        float as, angle, px;
        float[] coordinate = null;
        if ((hueColors != null) && (hueColors.length > 1)) {
            int cq = colors;
            as = 360.0f / (hueColors.length - 1);
            int[] ce = splitRgb(cq);
            int rq, gq, bq;
            rq = ce[0];
            gq = ce[1];
            bq = ce[2];
            // Uses the same mid-stroke radius as onDraw, so before onMeasure runs, radius and
            // strokeWidth are 0 and the point collapses toward the center.
            float ringRadius = radius - strokeWidth / 2;
            float size = thumbSize / 2;
            for (int i = 0; i < hueColors.length - 1; i++) {
                int[] cs = splitRgb(hueColors[i]);
                int[] ca = splitRgb(hueColors[i + 1]);
                angle = as * i;
                int rs, gs, bs, ra, ga, ba;
                rs = cs[0];
                gs = cs[1];
                bs = cs[2];
                ra = ca[0];
                ga = ca[1];
                ba = ca[2];
                boolean isRed = rs == ra;
                boolean isGreen = gs == ga;
                boolean isBlue = bs == ba;
                if (isRed && isGreen && isBlue) {
                    if ((rq == rs) && (gq == gs) && (bq == bs)) {
                        px = interpolateAngle(rs, ra, rq, angle, as);
                        return pointOnRing(px, ringRadius * ringRadius, size);
                    }
                } else if (isRed && isGreen) {
                    if ((rq == rs) && (gq == gs)) {
                        if ((bq <= Math.max(bs, ba)) && (bq >= Math.min(bs, ba))) {
                            px = interpolateAngle(bs, ba, bq, angle, as);
                            return pointOnRing(px, ringRadius * ringRadius, size);
                        }
                    }
                } else if (isRed && isBlue) {
                    if ((rq == rs) && (bq == bs)) {
                        if ((gq <= Math.max(gs, ga)) && (gq >= Math.min(gs, ga))) {
                            px = interpolateAngle(gs, ga, gq, angle, as);
                            return pointOnRing(px, ringRadius * ringRadius, size);
                        }
                    }
                } else if (isGreen && isBlue) {
                    if ((gq == gs) && (bq == bs)) {
                        if ((rq <= Math.max(rs, ra)) && (rq >= Math.min(rs, ra))) {
                            px = interpolateAngle(rs, ra, rq, angle, as);
                            return pointOnRing(px, ringRadius * ringRadius, size);
                        }
                    }
                } else if (isRed) {
                    if ((rq == rs) &&
                            (gq <= Math.max(gs, ga)) && (gq >= Math.min(gs, ga)) &&
                            (bq <= Math.max(bs, ba)) && (bq >= Math.min(bs, ba))) {
                        if (isAlignedPair(gs, ga, gq, bs, ba, bq)) {
                            px = interpolateAngle(gs, ga, gq, angle, as);
                            return pointOnRing(px, ringRadius * ringRadius, size);
                        }
                    }
                } else if (isGreen) {
                    if ((gq == gs) &&
                            (rq <= Math.max(rs, ra)) && (rq >= Math.min(rs, ra)) &&
                            (bq <= Math.max(bs, ba)) && (bq >= Math.min(bs, ba))) {
                        if (isAlignedPair(rs, ra, rq, bs, ba, bq)) {
                            px = interpolateAngle(rs, ra, rq, angle, as);
                            return pointOnRing(px, ringRadius * ringRadius, size);
                        }
                    }
                } else if (isBlue) {
                    if ((bq == bs) &&
                            (rq <= Math.max(rs, ra)) && (rq >= Math.min(rs, ra)) &&
                            (gq <= Math.max(gs, ga)) && (gq >= Math.min(gs, ga))) {
                        if (isAlignedPair(rs, ra, rq, gs, ga, gq)) {
                            px = interpolateAngle(rs, ra, rq, angle, as);
                            return pointOnRing(px, ringRadius * ringRadius, size);
                        }
                    }
                } else {
                    if ((rq <= Math.max(rs, ra)) && (rq >= Math.min(rs, ra)) &&
                            (gq <= Math.max(gs, ga)) && (gq >= Math.min(gs, ga)) &&
                            (bq <= Math.max(bs, ba)) && (bq >= Math.min(bs, ba))) {
                        // Any of the three channels would give the same angle once they are
                        // aligned, so red is used.
                        if (isAlignedTriple(rs, ra, rq, gs, ga, gq, bs, ba, bq)) {
                            px = interpolateAngle(rs, ra, rq, angle, as);
                            return pointOnRing(px, ringRadius * ringRadius, size);
                        }
                    }
                }
            }
        }
        return coordinate;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 获取渐变色环半径大小
        float r = radius - ringPaint.getStrokeWidth() * 0.5f;
        // 将画布原点移至色环中心点
        canvas.translate(radius, centerY);
        // Saved because the drag outline below changes the paint's style and alpha; setColor
        // restores both the alpha and the color afterwards.
        int color = colorPaint.getColor();
        // 绘制渐变色环
        canvas.drawOval(new RectF(-r, -r, r, r), ringPaint);
        // 绘制中心颜色预览圆
        canvas.drawCircle(0, 0, thumbRadius, colorPaint);
        // 绘制颜色拖动滑块
        canvas.drawBitmap(dragThumbBitmap, thumbX, thumbY, bitmapPaint);
        // 如果中心颜色预览圆处于按下状态
        if (isDragging) {
            colorPaint.setStyle(Paint.Style.STROKE);
            if (isThumbHighlighted)
                colorPaint.setAlpha(0xFF);
            else
                colorPaint.setAlpha(0x80);
            // The outline sits just outside the preview circle, 5 pixels further out, which
            // matches the stroke width set in the constructor.
            canvas.drawCircle(0, 0, thumbRadius + colorPaint.getStrokeWidth(), colorPaint);
            colorPaint.setStyle(Paint.Style.FILL);
            colorPaint.setColor(color);
        }
    }

    /**
     * 布局调整时调用
     *
     * @param changed 布局是否改变
     * @param left    左边所在位置
     * @param top     顶部所在位置
     * @param right   右边所在位置
     * @param bottom  底部所在位置
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (strokeWidth != 0) {
            // Runs only once onMeasure has set strokeWidth. setColor then repositions the thumb
            // using the new thumbSize.
            dragThumbBitmap = scaleBitmap(dragThumbBitmap);
            thumbSize = Math.min(dragThumbBitmap.getWidth(), dragThumbBitmap.getHeight());
            setColor(colorPaint.getColor());
        }
    }

    /**
     * 测量布局宽度和高度
     *
     * @param widthMeasureSpec  布局宽度期望值
     * @param heightMeasureSpec 布局高度期望值
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes are used, not the modes. Example: 300 x 400 gives radius 150, stroke 50,
        // preview radius about 63.8, mid-ring radius 125, and a 300 x 300 measured size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        radius = Math.min(width, height) / 2f;
        centerY = radius;
        strokeWidth = radius / 3;
        ringPaint.setStrokeWidth(strokeWidth);
        thumbRadius = radius / 2.35f;
        ringRadiusSquared = (radius - strokeWidth / 2) * (radius - strokeWidth / 2);
        setMeasuredDimension((int) radius * 2, (int) radius * 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isThumb;
        // Shifts the touch to coordinates relative to the ring center, as the drawing does.
        float x = event.getX() - radius;
        float y = event.getY() - centerY;
        // If the click is within the thumb...
        boolean createFlag = (Math.sqrt(x * x + y * y) <= thumbRadius);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = createFlag;
                if (createFlag) {
                    isThumbHighlighted = true;
                    invalidate();
                    break;
                }
                // 未按在中心圆内时按移动处理，直接在色环上取色
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    isThumb = createFlag;
                    if (isThumbHighlighted != isThumb) {
                        isThumbHighlighted = isThumb;
                        invalidate();
                    }
                } else {
                    double dist = Math.sqrt(x * x + y * y);
                    if (dist >= radius - strokeWidth && dist <= centerY) {
                        // atan2 returns a value in (-π, π], so adding 1 to a negative fraction
                        // gives [0, 1). Example: a touch straight below the center gives π/2, then
                        // 0.25, then stop 2, magenta.
                        float angle = (float) Math.atan2(y, x);
                        float unit = (float) (angle / (2 * Math.PI));
                        if (unit < 0) unit += 1;
                        int intColor = colorAt(hueColors, unit);
                        colorPaint.setColor(intColor);
                        float[] thumbPos = circleIntersections(x, y, thumbSize / 2);
                        thumbX = thumbPos[0];
                        thumbY = thumbPos[1];
                        if (colorChangedListener != null) {
                            colorChangedListener.onColorChanged(intColor);
                        }
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    // A press that started in the center and is released inside it reports the
                    // current color again, without changing it.
                    if (createFlag && colorChangedListener != null) {
                        colorChangedListener.onColorChanged(colorPaint.getColor());
                    }
                    isDragging = false;
                    invalidate();
                }
                break;
        }
        // Every event is consumed, so the view keeps receiving MOVE and UP after DOWN.
        return true;
    }

    /**
     * Clamps to 0–255 and changes only the preview paint's alpha; the hue and the thumb stay where
     * they are.
     */
    public void setAlpha(int alpha) {
        if (alpha < 0) alpha = 0;
        if (alpha > 255) alpha = 255;
        colorPaint.setAlpha(alpha);
        invalidate();
    }

    public void setColor(int color) {
        colorPaint.setColor(color);
        float[] thumbPos = interpCoordinate(color);
        if (thumbPos != null) {
            thumbX = thumbPos[0];
            thumbY = thumbPos[1];
        } else {
            // A color that is not on the gradient still fills the preview circle, but the thumb
            // moves to black's position, which is angle 0.
            thumbPos = interpCoordinate(0xFF000000);
            thumbX = thumbPos[0];
            thumbY = thumbPos[1];
        }
        invalidate();
    }

    public void setDragThumbBitmap(Bitmap bitmap) {
        dragThumbBitmap = bitmap;
        // Before the first measure, the bitmap is kept unscaled and onLayout scales it later.
        if (strokeWidth != 0) {
            dragThumbBitmap = scaleBitmap(dragThumbBitmap);
            thumbSize = Math.min(dragThumbBitmap.getWidth(), dragThumbBitmap.getHeight());
        }
    }

    public void setOnColorChangedListener(onColorChangedListener listener) {
        colorChangedListener = listener;
    }

    /**
     * 颜色改变事件回调接口
     */
    public interface onColorChangedListener {
        /**
         * @param color 颜色数值
         */
        void onColorChanged(int color);
    }
}
