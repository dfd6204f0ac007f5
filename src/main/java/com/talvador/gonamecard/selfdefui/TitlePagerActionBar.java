package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.talvador.gonamecard.R;

/**
 * PagerActionBar that underlines the selected title, just above the footer line. Past half of a
 * page scroll the underline moves to the target title, as the title colours do.
 */
public class TitlePagerActionBar extends PagerActionBar {
	private Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float underlineWeight;
	private float underlinePadding;

	public TitlePagerActionBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitlePagerActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitlePagerActionBar);
		underlineWeight = a.getDimensionPixelSize(R.styleable.TitlePagerActionBar_footer_underline_weight, 4);
		underlinePadding = a.getDimensionPixelSize(R.styleable.TitlePagerActionBar_footer_underline_padding, 0);
		underlinePaint.setColor(a.getColor(R.styleable.TitlePagerActionBar_footer_underline_color,
				getSelectedItemTextColor()));
		a.recycle();
	}

	@Override
	protected void drawOverlay(Canvas canvas) {
		int position = currentPosition;
		float pageOffset = isScrollingForward ? positionOffset : 1 - positionOffset;
		if (isScrolling && targetPosition != -1 && pageOffset > .5f) {
			position = targetPosition;
		}
		RectF bounds = getTitleBounds(position);
		if (bounds.isEmpty()) {
			return;
		}
		// The padding widens the underline beyond both ends of the title.
		float bottom = getHeight() - getFooterSeparaotrLineWeight();
		canvas.drawRect(bounds.left - underlinePadding, bottom - underlineWeight,
				bounds.right + underlinePadding, bottom, underlinePaint);
	}
}
