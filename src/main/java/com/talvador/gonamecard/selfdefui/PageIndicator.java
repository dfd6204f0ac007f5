package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.talvador.gonamecard.R;

/**
 * A row of count marks, the current one drawn with the highlight drawable.
 */
public class PageIndicator extends View {
	private Drawable normalDrawable;
	private Drawable highLightDrawable;
	private int spacing;
	private int current;
	private int count;

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageIndicator);
		normalDrawable = a.getDrawable(R.styleable.PageIndicator_normal_drawable);
		highLightDrawable = a.getDrawable(R.styleable.PageIndicator_high_light_drawable);
		spacing = a.getDimensionPixelSize(R.styleable.PageIndicator_indicator_spacing, 0);
		a.recycle();
		if (normalDrawable == null) {
			normalDrawable = context.getResources().getDrawable(R.drawable.page_indicator_normal_bg);
		}
		if (highLightDrawable == null) {
			highLightDrawable = context.getResources().getDrawable(R.drawable.page_indicator_highlight_bg);
		}
	}

	public void update(int current, int count) {
		this.current = current;
		if (this.count != count) {
			this.count = count;
			requestLayout();
		}
		invalidate();
	}

	private int markWidth() {
		return Math.max(normalDrawable.getIntrinsicWidth(), highLightDrawable.getIntrinsicWidth());
	}

	private int markHeight() {
		return Math.max(normalDrawable.getIntrinsicHeight(), highLightDrawable.getIntrinsicHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight() + count * markWidth() + Math.max(count - 1, 0) * spacing;
		int height = getPaddingTop() + getPaddingBottom() + markHeight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = markWidth();
		int h = markHeight();
		// The row is centred in the view.
		int left = (getWidth() - count * w - Math.max(count - 1, 0) * spacing) / 2;
		int top = (getHeight() - h) / 2;
		for (int i = 0; i < count; i++) {
			Drawable d = i == current ? highLightDrawable : normalDrawable;
			d.setBounds(left, top, left + w, top + h);
			d.draw(canvas);
			left += w + spacing;
		}
	}
}
