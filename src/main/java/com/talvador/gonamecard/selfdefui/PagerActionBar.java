/*
 * Draws a title strip for a ViewPager: the current page's title in the centre, the previous one at
 * the left padding and the next one at the right padding. attachToViewPager must be called first;
 * it registers this view as the pager's page-change listener and takes the titles from the
 * adapter. The page callbacks update the shared scroll state (current and target position,
 * direction, offset), and getTitleBounds uses that state to slide titles between slots as the
 * pager scrolls. Touches select a tapped title, or fake-drag the pager once a horizontal move
 * passes the paging slop. Subclasses supply drawOverlay, which is painted last.
 */
package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.talvador.gonamecard.R;

public abstract class PagerActionBar extends View implements ViewPager.OnPageChangeListener{
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Rect selectorRect = new Rect();
	
	/**
	 * Set while a scroll has a known target; the title positions and fades below depend on it.
	 */
	protected boolean isScrolling = false;
	protected boolean isScrollingForward = false;
	protected int currentPosition;
	/**
	 * Page being scrolled toward, or -1 once the scroll ends.
	 */
	protected int targetPosition;
	protected float positionOffset;
	protected int pageOffsetPixels;
	protected int scrollState;
    
	private float titleTextSize;
	private int normalTextColor;
	private int selectedItemTextColor;
	private int selectorColor;
	private int footerSeparatorColor;
	private float footerSeparatorLineWeight;
	private float titlePaddingTop;
	private float titlePaddingBottom;
	private ViewPager viewPager;
	private PageTitleProvider pageTitleProvider;
	private boolean isTouching;
	private boolean isDragging;
	/**
	 * True only from a touch-down on a title until the finger lifts or a drag starts; drawSelector
	 * paints nothing otherwise.
	 */
	private boolean selectorActive;
	private float lastTouchX;
	
	public PagerActionBar(Context context) {
		this(context, null);
	}
	
	public PagerActionBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PagerActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Attributes are read by raw index into the styleable array, so the order of that array
		// decides which value each field gets.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerActionBar);
		titleTextSize = a.getDimensionPixelSize(4, 15);
		normalTextColor = a.getColor(1, 0xFFFFFFFF);
		selectedItemTextColor = a.getColor(2, 0xFFFFFFFF);
		selectorColor = a.getColor(3, 0x00000000);
		footerSeparatorColor = a.getColor(0, 0xFFFFFFFF);
		footerSeparatorLineWeight = a.getDimensionPixelSize(7, 5);
		titlePaddingTop = a.getDimensionPixelSize(5, 10);
		titlePaddingBottom = a.getDimensionPixelSize(6, 10);
	}
	private int getPositionAt(float x, float y) {
		if(viewPager == null || viewPager.getAdapter() == null) {
			return -1;
		}
		
		int count = viewPager.getAdapter().getCount();
		for(int i = 0; i < count; i++) {
			RectF bounds = getTitleBounds(i);
			// Stretches each hit area to the full view height, so a tap above or below the text
			// still counts; the first title that matches wins.
			bounds.top = 0;
			bounds.bottom = getHeight();
			if(bounds != null && bounds.contains(x, y))	{
				return i;
			}
		}
		
		return -1;
	}
	
	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		
		int measuredWidth;

		if(specMode == MeasureSpec.UNSPECIFIED) {
			// The bar fills the width it is given, so it needs a bounded width.
			throw new IllegalStateException("getClass().getSimpleName() measureWidth cannot be UNSPECIFIED");
		} else {
			measuredWidth = specSize;
		}
		
		return measuredWidth;
	}
	
	private boolean isSelectorActive() {
		return selectorActive;
	}
	
	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		
		float measuredHeight;
		if(specMode == MeasureSpec.EXACTLY) {
			// AT_MOST and UNSPECIFIED both use one text line plus the title padding and ignore the
			// size limit.
			measuredHeight = specSize;
		} else {
			paint.setTextSize(titleTextSize);
			measuredHeight = (paint.descent() - paint.ascent() + titlePaddingTop + titlePaddingBottom);
		}
		
		return (int)measuredHeight;
	}
	
	private void drawTitles(Canvas canvas) {
		int count = viewPager.getAdapter().getCount();
		paint.setTextSize(titleTextSize);
		// The neighbours are drawn in the normal color first; drawTransitioningTitles then draws
		// over the current and target titles in the selected color.
		paint.setColor(normalTextColor);
		
		String title = null;
		if(currentPosition >= 0 && currentPosition < count) {
			title = pageTitleProvider.getPageTitle(currentPosition);
		}
		
		if(title != null) {
			RectF bounds = getTitleBounds(currentPosition);
			float baseline = bounds.bottom - paint.descent();
			
			canvas.drawText(title, bounds.left, baseline, paint);
		}
		
		// Only the lower bound is checked here; getTitleBounds returns an empty rect for any
		// out-of-range position.
		if(currentPosition - 1 < 0) {
			title = null;
		} else {
			title = pageTitleProvider.getPageTitle(currentPosition - 1);
		}
		
		if(title != null) {
			RectF bounds = getTitleBounds(currentPosition - 1);
			float baseline = bounds.bottom - paint.descent();
			
			canvas.drawText(title, bounds.left, baseline, paint);
		}
		
		title = null;
		if(currentPosition + 1 < count) {
			title = pageTitleProvider.getPageTitle(currentPosition + 1);
		}
		
		if(title != null) {
			RectF bounds = getTitleBounds(currentPosition + 1);
			float baseline = bounds.bottom - paint.descent();
			
			canvas.drawText(title, bounds.left, baseline, paint);
		}
		
		drawTransitioningTitles(canvas);
	}
	
	private void drawTransitioningTitles(Canvas canvas) {
		paint.setTextSize(titleTextSize);
		paint.setColor(selectedItemTextColor);
		
		int count = viewPager.getAdapter().getCount();
		
		String title = null;
		if(currentPosition >= 0 && currentPosition < count) {
			title = pageTitleProvider.getPageTitle(currentPosition);
		}
		
		// Fraction of the way to the target page: positionOffset going forward, 1 - positionOffset
		// going back, and 0 when idle.
		float pageOffset = isScrolling ? isScrollingForward ? positionOffset : 1 - positionOffset : 0;
		
		if(title != null) {
			// The top byte of the ARGB color is its alpha, so the current title fades from full to
			// 0 by halfway, e.g. 255 at offset 0.25 gives 127.
			int alpha = Math.max((int)((selectedItemTextColor >>> 24) * (1 - pageOffset * 2)), 0);
			paint.setAlpha(alpha);
			RectF bounds = getTitleBounds(currentPosition);
			float baseline = bounds.bottom - paint.descent();
			
			canvas.drawText(title, bounds.left, baseline, paint);
		}
		
		if(isScrolling && Math.abs(pageOffset) > .5f) {
			
			title = null;
			if(targetPosition >= 0 && targetPosition < count) {
				title = pageTitleProvider.getPageTitle(targetPosition);
			}
			
			if(title != null) {
				RectF bounds = getTitleBounds(targetPosition);
				
				// The target title fades in over the second half, e.g. offset 0.75 with alpha 255
				// gives 127.
				int alpha = Math.max((int)((pageOffset - .5f) * 2 * (selectedItemTextColor >>> 24)), 0);
				paint.setAlpha(alpha);
				float baseline = bounds.bottom - paint.descent();
				
				canvas.drawText(title, bounds.left, baseline, paint);
			}
		}
	}
	
	private void drawFooterLine(Canvas canvas) {
		paint.setColor(footerSeparatorColor);
		paint.setStrokeWidth(footerSeparatorLineWeight);
		
		int width = getWidth();
		int height = getHeight();
		
		// The line is centred half a stroke above the bottom, so the whole stroke stays inside the
		// view.
		canvas.drawLine(0, height - footerSeparatorLineWeight / 2, width, height - footerSeparatorLineWeight / 2, paint);
	}
	
	private void drawSelector(Canvas canvas) {
		if(!isSelectorActive()
				|| selectorRect == null 
				|| selectorRect.isEmpty()) {
			return;
		}
		
		Paint.Style style = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(selectorColor);
		
		canvas.drawRect(selectorRect, paint);
		// Puts back the previous paint style so text drawing is not affected by the fill.
		paint.setStyle(style);
	}
	
	protected RectF getTitleBounds(int position) {
		// Returns a new rect each call. It is empty for positions outside the adapter, which
		// updateSelectorRect uses to skip drawing.
		RectF bounds = new RectF();
		bounds.setEmpty();
		
		int count = 0;
		if(viewPager != null && viewPager.getAdapter() != null) {
			count = viewPager.getAdapter().getCount();
		}
		
		if(position < 0 || position >= count) {
			return bounds;
		}
		
		String title = pageTitleProvider.getPageTitle(position);
		paint.setTextSize(titleTextSize);
		float titleWidth = paint.measureText(title);
		float titleHeight = paint.descent() - paint.ascent();
		
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		float paddingLeft = getPaddingLeft();
		float paddingRight = getWidth() - getPaddingRight();
		
		// Starting point is the centred slot; the cases below move it.
		float left = (getWidth() - titleWidth) / 2;
		float right = left + titleWidth;
		
		float normalizedScrollOffset;
		
		if(!isScrolling) {
			if(position == currentPosition - 1) {
				left = paddingLeft;
			} else if(position == currentPosition + 1) {
				left = paddingRight - titleWidth;
			} else if(position != currentPosition) {
				// When idle, titles other than the current one and its two neighbours are moved
				// far off to the left.
				left = Integer.MIN_VALUE;
			}
		} else if(targetPosition != -1) {
			if(isScrollingForward) {
				// Going forward the offset is negative, so every title moves left as
				// positionOffset grows toward 1.
				normalizedScrollOffset = - positionOffset;
				float titleOffset;
				
				if(position < targetPosition) {
					if(position == targetPosition - 1) {
						// The page being left moves from the centre to the left padding.
						titleOffset = Math.abs(left - paddingLeft);
					} else {
						left = paddingLeft;
						titleOffset = screenWidth;
					}
				} else {
					if(position == targetPosition) {
						float rightAlignedLeft = paddingRight - titleWidth;
						// The target starts right-aligned and moves left to the centre. E.g. view
						// 400, title 100, no padding: start 300, distance 150, so at offset 0.5
						// left is 225.
						titleOffset = Math.abs(rightAlignedLeft - left);
						left = rightAlignedLeft;
					} else {
						left = paddingRight + screenWidth / 2.0f;
						// The page after the target starts half a screen past the right edge and
						// ends right-aligned, since the offset is that half screen plus the title
						// width.
						titleOffset = screenWidth / 2.0f + titleWidth;
					}
				}
				
				left += titleOffset * normalizedScrollOffset;
			} else {
				// Going back, the offset grows as positionOffset falls from 1 toward 0, so titles
				// move right.
				normalizedScrollOffset = 1 - positionOffset;
				float titleOffset;
				
				if(position > targetPosition) {
					if(position == targetPosition + 1) {
						// The page being left moves from the centre until its right edge reaches
						// the right padding.
						titleOffset = Math.abs(paddingRight - right);
					} else {
						left = paddingRight - titleWidth;
						titleOffset = screenWidth;
					}
				} else {
					if(position == targetPosition) {
						titleOffset = Math.abs(paddingLeft - left);
						// The target starts at the left padding and moves right to the centre.
						left = paddingLeft;
					} else {
						// The page before the target starts off screen on the left and ends at the
						// left padding.
						left = paddingLeft - titleWidth - screenWidth / 2.0f;
						titleOffset = screenWidth / 2.0f + titleWidth;
					}
				}
				
				left += titleOffset * normalizedScrollOffset;
			}
		} else {
			// A scroll with no target puts every title at the left edge.
			left = 0;
		}
		
		right = left + titleWidth;
		
		// All titles share one text row; the draw methods use bottom - descent as the baseline.
		float top = getPaddingTop() + titlePaddingTop;
		float bottom = top + titleHeight;
		
		bounds.set(left, top, right, bottom);
		
		return bounds;
	}
	
	protected void updateSelectorRect(int position) {
		RectF bounds = getTitleBounds(position);
		if(bounds == null || bounds.isEmpty()) {
			return;
		} 
		
		// Uses the title's horizontal span and the full view height, truncated to whole pixels.
		selectorRect.set((int)bounds.left, 0, (int)bounds.right, getHeight());
		refreshDrawableState();
	}
	
	protected abstract void drawOverlay(Canvas canvas);
	
	public void attachToViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		
		if(this.viewPager != null) {
			// Registers through setOnPageChangeListener, which keeps a single listener on the
			// pager.
			this.viewPager.setOnPageChangeListener(this);
			PagerAdapter pagerAdapter = this.viewPager.getAdapter();
			// The adapter must already be set on the pager; with none, getAdapter returns null,
			// the instanceof test fails and this throws.
			if(pagerAdapter instanceof PageTitleProvider) {
				this.pageTitleProvider = (PageTitleProvider)pagerAdapter;
			} else {
				throw new IllegalArgumentException("ViewPager adapter must implement PageTitleProvider to provide title of each page");
			}
		}
		
		invalidate();
	}
	
	public float getFooterSeparaotrLineWeight() {
		return footerSeparatorLineWeight;
	}
	
	public int getSelectedItemTextColor() {
		return selectedItemTextColor;
	}
	
	public int getSelectorColor() {
		return selectorColor;
	}
	
	public float getTitleTextSize() {
		return titleTextSize;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
			return;
		}
		
		drawTitles(canvas);
		// Order matters: the selector is painted over the titles, then the footer line, and the
		// subclass overlay goes on top of everything.
		drawSelector(canvas);
		drawFooterLine(canvas);
		
		drawOverlay(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = measureWidth(widthMeasureSpec);
		int measuredHeight = measureHeight(heightMeasureSpec);
		
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		
		// When the pager comes to rest, clearing the scroll state puts the titles back in their
		// idle slots.
		if(isScrolling && scrollState == ViewPager.SCROLL_STATE_IDLE) {
			targetPosition = -1;
			isScrolling = false;
			invalidate();
		}
	}
	
	@Override
	public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels) {
		// Direction and target are only worked out while the pager is moving and not exactly on a
		// page.
		if(scrollState != ViewPager.SCROLL_STATE_IDLE) {
			if(positionOffsetPixels != 0) {
				if(scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
					// ViewPager reports the left page of the visible pair, so a reported position
					// equal to the current page means the drag is toward the next page.
					isScrollingForward = position == currentPosition;
					targetPosition = isScrollingForward ? (position + 1) : position;
				} else if(!isScrolling && scrollState == ViewPager.SCROLL_STATE_SETTLING) {
					// A settle with no drag before it takes the current page as the target; it
					// counts as forward when the reported position differs.
					targetPosition = currentPosition;
					isScrollingForward = position != targetPosition;
				}
				
				isScrolling = true;
			} else {
				// A zero pixel offset means the pages are aligned, so the scroll is treated as
				// finished.
				if(isScrolling) {
					targetPosition = -1;
					isScrolling = false;
				}
			}
		}
		
		// The offset is stored even when idle, so getTitleBounds and the fades always use the
		// latest value.
		this.positionOffset = positionOffset;
		this.pageOffsetPixels = positionOffsetPixels;
		invalidate();
	}
	
	@Override
	public void onPageSelected (int position) {
		currentPosition = position;
		invalidate();
	}
	
	@Override
	public boolean onTouchEvent (MotionEvent ev) {
		if(viewPager == null || viewPager.getAdapter().getCount() == 0) {
			// Returning false leaves the events to other views when there is no pager or no pages.
			return false;
		}
		
		final int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		
		switch(action) {
		case MotionEvent.ACTION_DOWN :
			isTouching = true;
			int position = getPositionAt(x, y);
			if(position != -1) {
				selectorActive = true;
				updateSelectorRect(position);
			}
			
			// lastTouchX stays at the down point until dragging starts, so the slop is measured
			// from where the finger first landed.
			lastTouchX = ev.getX();
			break;
		case MotionEvent.ACTION_UP :
		case MotionEvent.ACTION_CANCEL :
			if(isTouching) {
				isTouching = false;
				// A tap that never became a drag selects the title under the finger with a smooth
				// scroll; cancel is handled the same way as up.
				if(!isDragging) {
					position = getPositionAt(x, y);
					if(position != -1) {
						viewPager.setCurrentItem(position, true);
					}
				}
				
				if(viewPager.isFakeDragging()) {
					// Ending the fake drag lets the pager settle on a page.
					viewPager.endFakeDrag();
				}
			}
			
			selectorActive = false;
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE :
			float deltaX = x - lastTouchX;
			
			if(!isDragging) {
				int scaledPagingTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
				if(Math.abs(deltaX) > scaledPagingTouchSlop) {
					isDragging = true;
				}
			}
			
			if(isDragging) {
				if(!viewPager.isFakeDragging()) {
					viewPager.beginFakeDrag();
				}
				
				// Feeds only the movement since the last event, because lastTouchX moves forward
				// after each step.
				viewPager.fakeDragBy(deltaX);
				lastTouchX = x;
				selectorActive = false;
			}
			
			break;
		}
		
		invalidate();
		// Consuming every event keeps the later move and up events coming to this view.
		return true;
	}
		
	public void setSelectedItemTextColor(int selectedItemTextColor) {
		this.selectedItemTextColor = selectedItemTextColor;
		invalidate();
	}
	
	public void setSelectorColor(int selectorColor) {
		this.selectorColor = selectorColor;
		invalidate();
	}
	
	public void setSeparatorLineWeight(float selectorLineWeight) {
		this.footerSeparatorLineWeight = selectorLineWeight;
		invalidate();
	}
	
	public void setTitleTextSize(float titleTextSize) {
		this.titleTextSize = titleTextSize;
		invalidate();
	}
}
