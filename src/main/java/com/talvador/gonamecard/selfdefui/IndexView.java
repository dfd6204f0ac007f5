/*
 * Draws a fixed vertical column of "#" then A–Z for jumping through a list, and reports the letter
 * under the finger. onMeasure sizes the rows and font from the view height. onDraw paints a cached
 * bitmap of the letters over a bubble while touched, or over an indicator otherwise. Touches pass
 * through onTouchEvent to a GestureDetector, whose onDown, onScroll and onSingleTapUp callbacks
 * turn y into a row and call selectIndex. selectIndex notifies the listener with the letter and
 * the indexer's list position, then repositions both drawables. Hit-testing, drawable layout and
 * drawing all share selectedIndex, itemHeight and itemGap.
 */
package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;

import com.talvador.gonamecard.R;

import java.util.ArrayList;

public class IndexView extends View implements GestureDetector.OnGestureListener,
		SectionIndexer {
	private static final String ALPHABET = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * True while a finger is down; onDraw then shows the bubble instead of the indicator.
	 */
	private boolean drawBackground = false;
	private int indexColor;
	private Paint paint;
	private CustomAlphabetIndexer alphabetIndexer;
	private float textSize;
	// 索引条目间距
	private float itemGap;
	/**
	 * Row height in pixels, set by fitTextSize during measure; one row plus itemGap is the
	 * vertical step used for hit-testing and for placing the drawables.
	 */
	private float itemHeight;
	// 索引点偏转图标
	private BitmapDrawable bubbleDrawable;
	private Drawable indicatorDrawable;

	// 选中索引值
	private int selectedIndex = -1;

	private Context context;
	private GestureDetector gestureDetector;

	@SuppressWarnings("unused")
	private boolean touchFlag = false;

	/**
	 * Pre-rendered letter column covering the padded content area; onDraw rebuilds it whenever
	 * that area's size changes.
	 */
	private Bitmap indexBitmap;

	private OnSelectedContentChangeListener onSelectedContentChangeListener;

	public IndexView(Context context) {
		this(context, null);
	}

	public IndexView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		alphabetIndexer = new CustomAlphabetIndexer(ALPHABET);
		// 3: drawable用于指示当前索引， 2: Bitmap
		// drawable在索引列表点击时跟随手指向上移动作为气泡对其字母选中， -11514033: Color, index字体颜色
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.IndexView);
		indexColor = typedArray.getInt(0, -11514033);
		// The cast requires the attribute at index 2 to resolve to a bitmap drawable, because
		// layoutBubble reads its bitmap for the bubble's size.
		bubbleDrawable = (BitmapDrawable) typedArray.getDrawable(2);
		indicatorDrawable = typedArray.getDrawable(3);
		typedArray.recycle();

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(indexColor);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setTextSize(textSize);

		textSize = 18.0F;
		gestureDetector = new GestureDetector(this.context, this);
		// Starting at row 0 puts the indicator on "#" before any data is set; onLayout then
		// positions it without notifying the listener, since the index has not changed.
		selectedIndex = 0;
	}

	/**
	 * 当数据适配器改变时被调用.
	 */
	private void selectFirstItem() {
		// Picks the row for the letter of the indexer's first item, so after new data the
		// selection and listener follow the first entry; a string not found in ALPHABET leaves the
		// selection alone.
		if (alphabetIndexer != null) {
			String firstChar = alphabetIndexer.getFirstItemString();
			if (firstChar != null) {
				int index = getIndexOfLetter(firstChar);
				if (index != -1) {
					selectIndex(index);
				}
			}
		} else {
			Log.d("IndexView", "dataChangeInit() : mAlphabetIndexer == null");
		}
	}

	/**
	 * 贴合控件高度
	 */
	private float fitTextSize(float height) {
		// Splits the height into 28 row slots and 27 gaps of 0.1 row, so height 307 gives
		// itemHeight 307 / 30.7 = 10 and itemGap 1. The font is then scaled from a 15px probe
		// until its ascent-to-descent span equals itemHeight, and onMeasure uses the result as the
		// content width.
		int alphabetLenth = ALPHABET.length() + 1;
		itemHeight = height / (alphabetLenth + 0.1F * (alphabetLenth - 1));
		itemGap = itemHeight * 0.1F;
		float fontSize = 15.0F;
		paint.setTextSize(fontSize);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		fontSize = fontSize * itemHeight / (Math.abs(fontMetrics.descent - fontMetrics.ascent));
		textSize = fontSize;
		return textSize;
	}

	/**
	 * 确定居中显示时 坐标起始值
	 */
	private float centerOffset(float totalLength, float contentLength) {
		return (totalLength - contentLength) / 2.0F;
	}

	private float measureTextWidth(String text) {
		return paint.measureText(text);
	}

	/**
	 * Maps y to a row by stepping in (itemHeight + itemGap) units, offset by half a gap; x is
	 * ignored. With no top padding, itemHeight 10 and gap 1, y = 5 gives row 0 and y = 16 gives
	 * row 1; rows outside 0..26 are dropped by selectIndex.
	 */
	private int getIndexAt(float x, float y) {
		float paddingTop = getPaddingTop();
		float itemSpan = itemHeight + itemGap;
		float offsetY = y - paddingTop + itemGap * 0.5F;
		int i = (y % itemSpan == 0 ? 0 : 1) + (int) (offsetY / itemSpan);
		return i - 1;
	}

	/**
	 * Returns the position of str within ALPHABET, or -1 for null or no match.
	 */
	private int getIndexOfLetter(String str) {
		int index = -1;
		if (str == null)
			return -1;
		index = ALPHABET.indexOf(str);
		return index;
	}

	private void selectAt(float x, float y) {
		int index = getIndexAt(x, y);
		selectIndex(index);
	}

	/**
	 * 选中指定index
	 */
	private void selectIndex(int index) {
		// Only rows 0..26 are honoured. The listener fires only when the row changes, but both
		// drawables are repositioned on every in-range call, which onLayout relies on after a size
		// change.
		if (index >= 0
				&& index <= ALPHABET.length() - 1) {
			if (selectedIndex != index) {
				if (onSelectedContentChangeListener != null) {
					onSelectedContentChangeListener
							.onSelectedContentChange(
									this,
									ALPHABET.substring(
											index, index + 1),
									getPositionForSection(index));
				}
				selectedIndex = index;
			}

			layoutBubble();
			layoutIndicator();
		}
	}

	/**
	 * 建立索引条目背景Bitmap
	 */
	private void createIndexBitmap(int width, int height) {
		// The bitmap covers only the padded content area; onDraw later offsets it by the left and
		// top padding.
		int ri = width - getPaddingLeft() - getPaddingRight();
		int rj = height - getPaddingTop() - getPaddingBottom();
		// On OutOfMemoryError nothing is drawn and indexBitmap keeps its previous value, so onDraw
		// tries again while the size mismatch remains.
		try {
			indexBitmap = Bitmap.createBitmap(ri, rj, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return;
		}
		int indexCount = ALPHABET.length();
		String indexText = null;
		paint.setTextSize(textSize);
		float y = 0.0F;
		Canvas canvas = new Canvas(indexBitmap);
		for (int i = 0; i < indexCount; i++) {
			// Each letter's baseline sits at the bottom of its row: the first at itemHeight, then
			// one (itemHeight + itemGap) step lower per letter.
			y += itemHeight;
			indexText = ALPHABET.substring(i, i + 1);
			canvas.drawText(indexText, centerOffset(ri, measureTextWidth(indexText)),
					y, paint);
			y += itemGap;
		}
	}

	/**
	 * 设置气泡居中 显示
	 */
	private void layoutBubble() {
		if (bubbleDrawable != null) {
			Bitmap bitmap = bubbleDrawable.getBitmap();
			int bubbleWidth = bitmap.getWidth();
			int bubbleHeight = bitmap.getHeight();
			// Centres the bubble on the middle of the selected row: with no padding, itemHeight
			// 10, gap 1 and row 2, centerY = 11 * 3 - 5 = 28.
			int centerY = (int) (getPaddingTop() + (itemHeight + itemGap)
					* (selectedIndex + 1) - itemHeight * 0.5f);
			int offsetX = (getWidth() - bubbleWidth) / 2;
			int offsetY = centerY - bubbleHeight / 2;
			this.bubbleDrawable.setBounds(offsetX, offsetY, bubbleWidth
					+ offsetX, bubbleHeight + offsetY);
		}
	}

	private void layoutIndicator() {
		if (indicatorDrawable != null) {
			// Starts the indicator at the top of the selected row plus half a gap and 3px; row 2
			// with itemHeight 10 and gap 1 gives top 25 and bottom 37, and the width is textSize +
			// 6.
			int overlayTop = (int) (getPaddingTop() + (itemHeight + itemGap)
					* selectedIndex + itemGap / 2 + 3);
			int x = (int) ((getWidth() - textSize - 3) / 2);
			indicatorDrawable.setBounds(x, overlayTop, (int) textSize + x + 6,
					(int) (overlayTop + itemHeight + itemGap+1));
		}
	}

	public int getPositionForSection(int section) {
		return alphabetIndexer == null ? 0 : alphabetIndexer
				.getPositionForSection(section);
	}

	public int getSectionForPosition(int position) {
		return alphabetIndexer == null ? 0 : alphabetIndexer
				.getSectionForPosition(position);
	}

	public Object[] getSections() {
		return alphabetIndexer == null ? new String[0] : alphabetIndexer
				.getSections();
	}

	public boolean isDrawBackground() {
		return drawBackground;
	}

	public boolean onDown(MotionEvent arg0) {
		drawBackground = true;
		selectAt(arg0.getX(), arg0.getY());
		return true;
	}

	protected void onDraw(Canvas canvas) {
		// The drawables are painted first and the letter bitmap last, so the letters sit on top of
		// the bubble or indicator.
		if (drawBackground && bubbleDrawable != null) {
			bubbleDrawable.draw(canvas);
		}
		if (indicatorDrawable != null && selectedIndex != -1
				&& !drawBackground) {
			indicatorDrawable.draw(canvas);
		}
		if (indexBitmap == null
				|| indexBitmap.getWidth() != getWidth() - getPaddingLeft() - getPaddingRight()
				|| indexBitmap.getHeight() != getHeight() - getPaddingTop() - getPaddingBottom()) {
			createIndexBitmap(getWidth(), getHeight());
		}
		if (indexBitmap != null) {
			canvas.drawBitmap(indexBitmap, getPaddingLeft(), getPaddingTop(),
					paint);
		}

	}

	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Repositions both drawables once the view has its final width, because their bounds
		// depend on getWidth().
		selectIndex(selectedIndex);
	}

	public void onLongPress(MotionEvent arg0) {
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Width is the fitted font size plus horizontal padding, so the column is as wide as one
		// letter is tall; the height is taken from the spec as given.
		setMeasuredDimension(
				(int) fitTextSize(height - getPaddingTop()
						- getPaddingBottom())
						+ getPaddingLeft() + getPaddingRight(), height);
		getMeasuredWidth();
		getMeasuredHeight();
	}

	public boolean onScroll(MotionEvent downMotionEvent,
			MotionEvent currentMotionEvent, float arg2, float arg3) {
		// Both rows come from the original touch-down point and the current point. Each call walks
		// every row between them in order, starting again from the down row, e.g. row 2 to row 5
		// selects 2, 3, 4 and 5. Ends are clamped to 0..26 before the walk.
		int startIndex = getIndexAt(downMotionEvent.getX(),
				downMotionEvent.getY());
		int endIndex = getIndexAt(currentMotionEvent.getX(),
				currentMotionEvent.getY());
		int skipNum = endIndex - startIndex;
		boolean scrollDown = skipNum >= 0;
		if (startIndex < endIndex) {
			if (endIndex > ALPHABET.length() - 1) {
				endIndex = ALPHABET.length() - 1;
			}
			if (startIndex < 0) {
				startIndex = 0;
			}
		} else {
			if (startIndex > ALPHABET.length() - 1) {
				startIndex = ALPHABET.length() - 1;
			}
			if (endIndex < 0) {
				endIndex = 0;
			}
		}
		int indexCount = Math.abs(endIndex - startIndex);
		for (int j = 0; j <= indexCount; j++) {
			if (scrollDown) {
				selectIndex(startIndex + j);
			} else {
				selectIndex(startIndex - j);
			}
		}
		return true;
	}

	public void onShowPress(MotionEvent arg0) {
	}

	public boolean onSingleTapUp(MotionEvent arg0) {
		selectAt(arg0.getX(), arg0.getY());
		return true;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Sets the bubble or indicator mode and redraws for each touch phase, then passes the
		// event to the GestureDetector, which calls back into onDown, onScroll or onSingleTapUp.
		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			drawBackground = false;
			invalidate();
		} else if (action == MotionEvent.ACTION_DOWN) {
			drawBackground = true;
			invalidate();
		} else if (action == MotionEvent.ACTION_MOVE) {
			invalidate();
		}
		return gestureDetector.onTouchEvent(event);

	}

	public void setCurSelectChar(String str) {
		if (str != null) {
			// Only the upper-cased first character is matched, so str must be non-empty, and an
			// unmatched letter keeps the old row. Unlike a touch selection, this does not notify
			// the listener.
			String seleteChar = str.substring(0, 1).toUpperCase();
			int index = ALPHABET.indexOf(seleteChar);
			if (index != -1)
				this.selectedIndex = index;
			layoutIndicator();
		}
	}

	/**
	 * 设置数据源
	 */
	public void setDataSet(ArrayList<String> dataSet) {
		// A null list is ignored; otherwise the indexer gets the new data and the selection moves
		// to the first item's letter.
		if (dataSet != null) {
			if (alphabetIndexer == null) {
				alphabetIndexer = new CustomAlphabetIndexer(dataSet,
						ALPHABET);
			} else {
				alphabetIndexer.setDataSet(dataSet);
			}
			selectFirstItem();
		}
	}

	public void setDrawBackgroundEnable(boolean enable) {
		this.drawBackground = enable;
	}

	public void setOnSelectedContentChangeListener(
			OnSelectedContentChangeListener onSelectedContentListener) {
		// Null is ignored, so an existing listener cannot be cleared through this method.
		if (onSelectedContentListener != null) {
			this.onSelectedContentChangeListener = onSelectedContentListener;
		}
	}

	public interface OnSelectedContentChangeListener {

		void onSelectedContentChange(View view, String selectedContent, int index);

	}
}
