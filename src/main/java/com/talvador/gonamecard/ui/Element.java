/*
 * Models one positioned, drawable item on a card. It holds integer bounds, an optional colour or
 * bitmap background, a border, a mirror matrix and a focus flag. Touch events drive focus,
 * dragging, short-press clicks and resizing through the ScaleBox callback. All of these go through
 * layout, which clamps the bounds to the parent and then asks for a redraw through a Handler
 * message. State is kept and restored in four forms: EAttribute with bounds as fractions of the
 * parent size, a Parcel, an ElementMemento, and background bitmap files. A softly held bitmap
 * cache renders the element off screen.
 */
package com.talvador.gonamecard.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;

import com.talvador.gonamecard.R;
import com.talvador.gonamecard.resource.ResourceProvider;
import com.talvador.gonamecard.util.Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

public abstract class Element implements Parcelable, ScaleBox.onScaleListener {

	/**
	 * Value put in Message.what by requestRefresh; the handler passed to setRefreshHandler is
	 * expected to tell it apart by this code.
	 */
	public static final int MSG_REFRESH = 256;
	protected long id;
	protected Context context;
	protected int type;
	protected int left;
	protected int top;
	protected int right;
	protected int bottom;
	protected int flag;
	protected int padding;
	protected int borderWidth;
	protected int borderColor;
	private int backgroundColor;
	private Drawable background;
	private String backgroundSpec;
	/**
	 * Mirrors left/top/right/bottom in parent coordinates and is refreshed by updateBounds.
	 * getBounds hands out this same instance, not a copy.
	 */
	protected Rect bounds = new Rect();
	/**
	 * Reused by getHitRect on every call, so a rect returned earlier is overwritten by the next
	 * call while focused.
	 */
	protected Rect hitRect = new Rect();
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Holds only the mirror flips from mirrorHorizontal and mirrorVertical. drawBackground applies
	 * it about the element centre, and onSave bakes it into the background bitmap.
	 */
	protected Matrix matrix = new Matrix();
	protected ScaleBox scaleBox;
	protected ElementHandle handle;
	private boolean focused;
	private boolean focusable = true;
	protected ElementParent parent;
	protected Handler refreshHandler;
	protected onMoveListener moveListener;
	protected onClickListener clickListener;
	protected OnFocusChangeListener focusChangeListener;
	protected onContentChangedListener contentChangedListener;
	protected onScaleOrMoveListener scaleOrMoveListener;
	protected onElementDeletedListener elementDeletedListener;

	/**
	 * Adds up the nine matrix values so getHashCode can fold the mirror state into one number.
	 */
	private float sumFloats(float[] reals) {
		float sum = 0.0f;
		for (float r : reals) {
			sum += r;
		}
		return sum;
	}

	public Bitmap getDrawingCache(int w, int h) {
		return getDrawingCache(w, h, false);
	}

	/**
	 * A width or height of zero or less returns null without touching the cache.
	 */
	public Bitmap getDrawingCache(int w, int h, boolean highPrecision) {
		if (w > 0 && h > 0) {
			return createDrawingCache(w, h, highPrecision);
		}
		return null;
	}

	/**
	 * The cached bitmap is held by a SoftReference and reused across calls; it is recreated when
	 * the requested config or the element size differs or the reference has been cleared.
	 */
	private Bitmap createDrawingCache(int w, int h, boolean highPrecision) {

		// The cache is always rendered at the element's own size and scaled to w x h only
		// afterwards.
		Bitmap bmp = null;
		// ARGB_4444 uses half the memory of ARGB_8888 but keeps only 4 bits per channel, so
		// callers ask for highPrecision when colour fidelity matters.
		Bitmap.Config config = highPrecision ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.ARGB_4444;
		Bitmap cached = drawingCache == null ? null : drawingCache.get();

		// A cached bitmap whose config or size no longer matches is recycled through
		// destroyDrawingCache before a new one is allocated.
		if (cached != null) {
			if (config != cached.getConfig() || cached.getWidth() != getWidth()
					|| cached.getHeight() != getHeight()) {
				destroyDrawingCache();
				cached = null;
			}
		}

		try {
			if (cached == null) {
				cached = Bitmap.createBitmap(getWidth(), getHeight(),
						config);
				cached.setDensity(context.getResources().getDisplayMetrics().densityDpi);
				drawingCache = new SoftReference<Bitmap>(cached);
			}

			Canvas cacheCanvas = new Canvas(cached);
			// Clears leftover pixels from the previous render, because the bitmap is reused and
			// the element may draw transparent areas.
			cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			draw(cacheCanvas);
		} catch (OutOfMemoryError e) {
			// On out-of-memory the soft reference is dropped so the next call tries a fresh
			// allocation.
			drawingCache = null;
			return null;
		} catch (Throwable t) {
			return null;
		}

		// When the requested size equals the element size, the shared cached bitmap itself is
		// returned, so a later destroyDrawingCache recycles the bitmap the caller holds.
		try {
			if (w != getWidth() || h != getHeight()) {
				bmp = Bitmap.createScaledBitmap(cached, w, h, true);
			} else {
				bmp = cached;
			}
		} catch (OutOfMemoryError e) {
			bmp = null;
			drawingCache = null;
		} catch (Throwable t) {
			// any other failure while scaling falls back to the unscaled cache
			bmp = cached;
		}
		return bmp;
	}

	public Bitmap getDrawingCache(boolean highPrecision) {
		return getDrawingCache(getWidth(), getHeight(), highPrecision);
	}

	/**
	 * Recycles the cached bitmap if it is still alive and forgets the reference, so the next
	 * getDrawingCache allocates anew.
	 */
	public void destroyDrawingCache() {
		if (drawingCache != null) {
			Bitmap cache = drawingCache.get();
			if (cache != null && !cache.isRecycled()) {
				cache.recycle();
				drawingCache.clear();
			}

			drawingCache = null;
		}
	}

	// keeps the element inside its parent's bounds, shrinking it if it is larger
	private Rect clampBounds(int left, int top, int right, int bottom) {
		if (parent != null) {
			int pLeft = ((Element) parent).getLeft();
			int pRight = ((Element) parent).getRight();
			int pTop = ((Element) parent).getTop();
			int pBottom = ((Element) parent).getBottom();
			int pWidth = ((Element) parent).getWidth();
			int pHeight = ((Element) parent).getHeight();
			// Example: parent spans x 0..100 and the request is left -10, right 50. Width 60 fits,
			// so left becomes 0 and right 60. A request 120 wide is first cut to 100. The parent
			// must be an Element subclass, because it is cast to one here.
			int elWidth = right - left;
			int elHeight = bottom - top;
			elWidth = elWidth > pWidth ? pWidth : elWidth;
			elHeight = elHeight > pHeight ? pHeight : elHeight;

			if (left < pLeft) {
				left = pLeft;
				right = pLeft + elWidth;
			}

			if (right > pRight) {
				left = pRight - elWidth;
				right = pRight;
			}

			if (top < pTop) {
				top = pTop;
				bottom = pTop + elHeight;
			}

			if (bottom > pBottom) {
				top = pBottom - elHeight;
				bottom = pBottom;
			}
		}
		return new Rect(left, top, right, bottom);
	}

	/**
	 * Reads the stored properties. Missing keys fall back to the defaults given, for example id
	 * -1, and with either argument null nothing is loaded.
	 */
	private void loadAttributes(EAttribute attr, ResourceProvider rp) {
		if (attr != null && rp != null) {
			id = attr.getValueLong("id", -1l);
			type = attr.getValueInt("type", -1);
			flag = attr.getValueInt("flag", 0);
			padding = attr.getValueInt("padding", 0);
			borderWidth = attr.getValueInt("borderWidth", 0);
			borderColor = attr.getValueInt("borderColor", 0);
			backgroundSpec = attr.getValueString("background", null);
			// A spec starting with "#" or "0x" is taken as a colour. Anything else, including no
			// spec, makes the image stored for this id under key 4097 the background if the
			// provider has one.
			if (backgroundSpec != null && (backgroundSpec.startsWith("#") || backgroundSpec.startsWith("0x"))) {
				setBackgroundColor(Util.StringToInt(backgroundSpec, 0xffffffff));
			} else {
				Bitmap bgBmp = rp.getImageResource(id, 4097);
				if (bgBmp != null) {
					setBackgroundBitmap(bgBmp);
				}
			}

			if (parent != null) {
				int pWidth = ((Element) parent).getWidth();
				int pHeight = ((Element) parent).getHeight();
				int left = 0;
				int right = 0;
				int top = 0;
				int bottom = 0;
				// attribute bounds are stored relative to the parent size
				float fLeft = attr.getValueFloat("left", 0.0f);
				float fRight = attr.getValueFloat("right", 0.0f);
				float fTop = attr.getValueFloat("top", 0.0f);
				float fBottom = attr.getValueFloat("bottom", 0.0f);

				// Fractions are scaled by the parent size and rounded to the nearest pixel. For
				// example, fLeft 0.25 with pWidth 401 gives 100.25 + 0.5 = 100.75, truncated to
				// 100.
				left = (int) (fLeft * pWidth + 0.5f);
				right = (int) (fRight * pWidth + 0.5f);
				top = (int) (fTop * pHeight + 0.5f);
				bottom = (int) (fBottom * pHeight + 0.5f);

				setBoundsIfChanged(left, top, right, bottom);
			}
		}
	}

	abstract ScaleBox createScaleBox();

	private boolean performClick() {
		boolean result = false;
		if (clickListener != null) {
			clickListener.onClick(this);
			result = true;
		}
		return result;
	}

	private void drawBackground(Canvas canvas) {
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		// Copied so that the translations below never change the stored mirror matrix.
		Matrix curr = new Matrix(matrix);
		// apply the mirror matrix around the element's center
		curr.preTranslate(-(float) getWidth() / 2, -(float) getHeight() / 2);
		curr.postTranslate(getWidth() / 2.0f, getHeight() / 2.0f);
		// Example with width 100 and a horizontal flip: x 10 shifts to -40, mirrors to 40, then
		// shifts back to 90, so the image flips in place.
		canvas.concat(curr);
		if (background != null) {
			background.draw(canvas);
		}
		canvas.restore();
	}

	private void createHandle() {
		this.handle = new ElementHandle(this);
		handle.setDrawable(context.getResources().getDrawable(R.drawable.ic_handle));
	}

	/**
	 * A width of 0 draws nothing. Otherwise a frame of borderWidth pixels is filled along the
	 * inside edge of the element.
	 */
	private void drawBorder(Canvas canvas) {
		if (borderWidth != 0) {
			canvas.save();
			paint.setColor(borderColor);
			paint.setStyle(Paint.Style.FILL);
			// The DIFFERENCE clip removes the inner rectangle, so the full-size fill that follows
			// paints only the frame.
			canvas.clipRect(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth, Region.Op.DIFFERENCE);
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			canvas.restore();
		}
	}

	protected Element() {
	}

	protected Bitmap loadBitmap(File file) {
		Bitmap bitmap = null;

		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		}

		return bitmap;
	}

	public Element(Context context, ElementParent parent) {
		initContext(context);
		this.parent = parent;
	}

	/**
	 * initContext, run through this(context, parent), already creates a scale box before the
	 * attributes are loaded, so bounds set by loadAttributes reach it through updateBounds.
	 */
	public Element(Context context, ElementParent parent, EAttribute attr,
			ResourceProvider rp) {
		this(context, parent);
		scaleBox = createScaleBox();
		loadAttributes(attr, rp);
	}

	/**
	 * Negative ids never match, so an id of -1 is not found even when an element holds it.
	 * matchElementById is the overridable part of the lookup.
	 */
	public final Element findElementById(long pid) {
		if (pid < 0) {
			return null;
		}
		return matchElementById(pid);
	}

	protected Element matchElementById(long mid) {
		Element e = null;
		if (mid == this.id) {
			e = this;
		}
		return e;
	}

	protected void drawContent(Canvas canvas) {
	}

	public abstract String getTag();

	/**
	 * Example: an 80 x 50 element allows a border of at most 25, so the two opposite frames can
	 * meet but not overlap.
	 */
	public int getMaxBorderWidth() {
		return Math.min(getWidth(), getHeight()) / 2;
	}

	public static enum ElementType {

		TEXTELEMENT("TextElement"), IMAGEELEMENT("ImageElement"), AVATARELEMENT(
				"AvatarElement"), SOCIALELEMENT("SocialElement"), CARDELEMENT(
				"CardElement");

		private String tag;
		private static int count = values().length;

		ElementType(String tag) {
			this.tag = tag;
		}

		public String getTag() {
			return tag;
		}

		/**
		 * Looks up a constant by its position in declaration order, for example 2 gives
		 * AVATARELEMENT, and throws for out-of-range positions.
		 */
		public static ElementType valueOf(int ordinal)
				throws IndexOutOfBoundsException {

			if (ordinal < 0 || ordinal >= count) {
				throw new IndexOutOfBoundsException("Invalid ordinal");
			}

			ElementType[] values = values();
			return values[ordinal];
		}
	}

	public interface OnFocusChangeListener {
		public void onFocusChange(Element element, boolean gainFocus);
	}

	public interface onClickListener {
		public abstract void onClick(Element element);
	}

	public interface onContentChangedListener {
		public abstract void onContentChanged(Element element);
	}

	public interface onElementDeletedListener {
		public abstract void onElementDeleted(Element element);
	}

	public interface onMoveListener {
		public abstract void onStartMoving(Element element);

		public abstract void onFinishMoving(Element element);
	}

	public interface onScaleOrMoveListener {
		public abstract void onMoved(Element element);
		public abstract void onScaled(Element element);
	}

	/**
	 * The write order here is the read order that restoreMemento depends on. The matrix and rect
	 * are copies, so later edits do not change the snapshot.
	 */
	public MementoInterface createMemento() {
		ElementMemento mem = new ElementMemento();
		mem.writeObject(background);
		mem.writeInt(backgroundColor);
		mem.writeInt(borderWidth);
		mem.writeInt(borderColor);
		mem.writeInt(flag);
		mem.writeObject(new Matrix(matrix));
		mem.writeObject(new Rect(bounds));
		return mem;
	}

	public void restoreMemento(MementoInterface meminf) {
		if (meminf != null) {
			ElementMemento mem = (ElementMemento) meminf;
			setBackgroundDrawable((Drawable) mem.readObject());
			// Assigned after setBackgroundDrawable, which resets backgroundColor to 0 for
			// drawables that are not ColorDrawable, so the saved value survives.
			this.backgroundColor = mem.readInt();
			setBorderWidth(mem.readInt());
			setBorderColor(mem.readInt());
			this.flag = mem.readInt();
			this.matrix = new Matrix((Matrix) mem.readObject());
			Rect rect = (Rect) mem.readObject();
			// Goes through layout, so the restored rect is clamped to the current parent and
			// onLayout and onSizeChanged fire as usual.
			this.layout(rect.left, rect.top, rect.right, rect.bottom);
			requestRefresh();
		}
	}

	protected void onLayout(boolean bounds, int left, int top, int right,
			int bottom) {
	}

	protected boolean isValidY(int y) {
		return true;
	}

	protected abstract boolean isEditable();

	/**
	 * Returns true only when at least one edge differs. Listeners for size, layout and refresh see
	 * new bounds only through this method.
	 */
	protected boolean setBoundsIfChanged(int l, int t, int r, int b) {
		boolean changed = false;

		if (left != l || top != t || right != r || bottom != b) {
			changed = true;

			int oldWidth = this.right - this.left;
			int oldHeight = this.bottom - this.top;
			this.left = l;
			this.right = r;
			this.top = t;
			this.bottom = b;

			updateBounds();

			int newWidth = this.right - this.left;
			int newHeight = this.bottom - this.top;
			// A pure move keeps the width and height, so onSizeChanged fires only when the element
			// is actually resized.
			if (oldWidth != newWidth || oldHeight != newHeight) {
				onSizeChanged(oldWidth, oldHeight, newWidth, newHeight);
			}
			requestRefresh();
		}
		return changed;
	}

	/**
	 * The background gets local bounds starting at 0,0 because draw translates the canvas to
	 * left/top first. The handle sits at the top-right corner in parent coordinates.
	 */
	protected void updateBounds() {
		bounds.left = left;
		bounds.top = top;
		bounds.right = right;
		bounds.bottom = bottom;

		if (background != null) {
			background.setBounds(0, 0, getWidth(), getHeight());
		}

		if (scaleBox != null) {
			scaleBox.setBounds(left, top, getWidth(), getHeight());
		}

		if (handle != null) {
			handle.setPosition(right, top);
		}
	}

	public final float getCenterX() {
		return ((float) left + right) / 2.0f;
	}

	public final float getCenterY() {
		return ((float) top + bottom) / 2.0f;
	}

	public final int getWidth() {
		return (right - left);
	}

	public final int getHeight() {
		return (bottom - top);
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public final Rect getBounds() {
		return bounds;
	}

	/**
	 * A focused element accepts touches up to 20 pixels outside its bounds on every side, which
	 * makes the corner handle easier to hit.
	 */
	public Rect getHitRect() {
		Rect rect;
		if (isFocused()) {
			// focused elements get a larger touch area around them
			this.hitRect.set(left - 20, top - 20, right + 20, bottom + 20);
			rect = this.hitRect;
		} else {
			rect = bounds;
		}
		return rect;
	}

	/**
	 * A parent is set only when none is assigned yet. Passing null detaches the element, and any
	 * other parent is ignored while one is set.
	 */
	public void assignParent(ElementParent parent) {
		if (this.parent == null) {
			this.parent = parent;
		} else if (null == parent) {
			this.parent = null;
		}
	}

	protected void markUnfocused() {
		this.focused = false;
	}

	protected void requestRefresh() {
		if (refreshHandler != null) {
			Message msg = new Message();
			msg.what = MSG_REFRESH;
			refreshHandler.sendMessage(msg);
		}

	}

	public void setRefreshHandler(Handler handler) {
		this.refreshHandler = handler;
	}

	protected void drawChildren(Canvas canvas) {
	}

	/**
	 * The scale box shows whenever the element is focused. The handle shows only if the subclass
	 * also reports the element as editable.
	 */
	protected void updateState() {
		if (scaleBox != null) {
			scaleBox.setVisible(this.focused);
		}

		if (handle != null) {
			handle.setVisible(this.isEditable() && this.focused);
		}
		requestRefresh();
	}

	protected void drawFocusState(Canvas canvas) {
		if (this.isFocused()) {
			if (scaleBox != null) {
				scaleBox.draw(canvas);
			}

			if (handle != null) {
				handle.draw(canvas);
			}
		}
	}

	/**
	 * Writes a bitmap background as PNG to a file named from the id plus "_bg" in the given
	 * directory. Colour backgrounds are not written.
	 */
	public void persistData(File path) {
		if (background instanceof BitmapDrawable) {
			Bitmap bmp = ((BitmapDrawable) background).getBitmap();
			File file = new File(path, id + "_bg");
			saveBitmap(bmp, file);
		}
	}

	public void onSave(ResourceProvider rp) {
		if (background instanceof BitmapDrawable) {
			Bitmap bmp = ((BitmapDrawable) background).getBitmap();
			if (bmp != null) {
				// On success the flip is moved into the pixels and the matrix is reset, so the
				// saved image already looks mirrored. On out-of-memory the unmirrored bitmap is
				// saved and the matrix is kept.
				if (!matrix.isIdentity()) {
					try {
						// bake the mirror matrix into the bitmap before saving
						Bitmap newBitmap = Bitmap.createBitmap(bmp, 0, 0,
								bmp.getWidth(), bmp.getHeight(), matrix, true);
						setBackgroundBitmap(newBitmap);
						matrix.reset();
						bmp = newBitmap;
					} catch (OutOfMemoryError err) {
						err.printStackTrace();
					}
				}
				// The stored size is capped at the smaller of the element size and the bitmap
				// size. A zero-sized element falls back to the bitmap's own size.
				int width = getWidth();
				int height = getHeight();
				width = width > 0 ? Math.min(width, bmp.getWidth()) : bmp.getWidth();
				height = height > 0 ? Math.min(height, bmp.getHeight()) : bmp.getHeight();
				rp.addImageResource(bmp, Bitmap.CompressFormat.PNG, width, height, id,
						4097);
			}
		}
	}

	/**
	 * A stored background file is applied only when the current background is not a colour, so a
	 * colour set earlier wins over the file.
	 */
	public void restorePersistentData(File path) {
		Bitmap bitmap = loadBitmap(new File(path, id + "_bg"));
		if (bitmap != null) {
			if (!isBGColorDrawable()) {
				setBackgroundBitmap(bitmap);
			}
		}
	}

	/**
	 * Order matters: the handle and scale box must exist before updateState sets their visibility
	 * and updateBounds positions them.
	 */
	public void initContext(Context context) {
		this.context = context;
		createHandle();
		this.scaleBox = createScaleBox();
		updateState();
		updateBounds();
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		return onTouchEvent(ev);
	}

	/**
	 * Every bounds change from moving, scaling and memento restore funnels through here, so
	 * clamping to the parent always applies. onLayout runs only on a real change.
	 */
	public void layout(int newLeft, int newTop, int newRight, int newBottom) {
		Rect rect = clampBounds(newLeft, newTop, newRight, newBottom);
		boolean changed = setBoundsIfChanged(rect.left, rect.top, rect.right,
				rect.bottom);
		if (changed) {
			onLayout(changed, rect.left, rect.top, rect.right, rect.bottom);
		}
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public boolean isFocused() {
		return this.focused;
	}

	/**
	 * The flag is set before the parent and listener are told, so they already see isFocused() as
	 * true. updateState then shows the handle and the scale box.
	 */
	public void requestFocus() {
		this.focused = true;
		if (parent != null) {
			parent.requestChildFocus(this, this);
		}

		if (focusChangeListener != null) {
			focusChangeListener.onFocusChange(this, true);
		}
		updateState();
	}

	/**
	 * Unlike requestFocus, the handle and scale box are hidden before the listener is notified.
	 */
	public void clearFocus() {
		this.markUnfocused();
		if (parent != null) {
			parent.clearChildFocus(this);
		}

		updateState();

		if (focusChangeListener != null) {
			focusChangeListener.onFocusChange(this, false);
		}
	}

	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		focusChangeListener = listener;
	}

	public void setOnClickListener(onClickListener listener) {
		this.clickListener = listener;
	}

	public void setOnMoveListener(onMoveListener listener) {
		this.moveListener = listener;
	}

	public void setOnContentChangedListener(onContentChangedListener listener) {
		this.contentChangedListener = listener;
	}

	public void setOnScaleOrMoveListener(onScaleOrMoveListener listener) {
		this.scaleOrMoveListener = listener;
	}

	public void setOnElementDeletedListener(onElementDeletedListener listener) {
		this.elementDeletedListener = listener;
	}

	public void clearBackgroundColor() {
		if (isBGColorDrawable()) {
			backgroundColor = 0;
			background = null;
			requestRefresh();
		}
	}

	public void clearBorderColor() {
		setBorderColor(Color.TRANSPARENT);
	}

	public Drawable getBackground() {
		return background;
	}

	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(int color) {
		this.borderColor = color;
		requestRefresh();
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(int width) {
		borderWidth = Math.min(getMaxBorderWidth(), width);
		updateBounds();
		requestRefresh();
	}

	/**
	 * Bounds are stored as fractions of the parent size, or of the card size when there is no
	 * parent. A zero dimension stores 0 to avoid dividing by zero.
	 */
	public EAttribute getEAttribute() {
		EAttribute attr = new EAttribute();

		if (attr != null) {
			int pWidth = 0;
			int pHeigth = 0;
			if (parent != null) {
				pWidth = ((Element) parent).getWidth();
				pHeigth = ((Element) parent).getHeight();
			} else {
				pWidth = CardView.cardWidthPixels;
				pHeigth = CardView.cardHeightPixels;
			}

			// Example: left 100 in a parent 400 wide stores 0.25, which loadAttributes turns back
			// into 100.
			float cLeft = pWidth <= 0 ? 0.0f : (float) left / pWidth;
			float cRight = pWidth <= 0 ? 0.0f : (float) right / pWidth;
			float cTop = pHeigth <= 0 ? 0.0f : (float) top / pHeigth;
			float cBottom = pHeigth <= 0 ? 0.0f : (float) bottom / pHeigth;

			attr.setValueFloat("left", cLeft);
			attr.setValueFloat("right", cRight);
			attr.setValueFloat("top", cTop);
			attr.setValueFloat("bottom", cBottom);

			if (isBGColorDrawable()) {
				attr.setValueString("background", "#"
						+ Integer.toHexString(backgroundColor));
			} else if (background != null) {
				attr.setValueString("background", 
						ResourceProvider.getImageResURL(id, 4097));
			}

			attr.setValueInt("type", type);
			attr.setValueLong("id", id);
			// flag and borderColor are written as hex strings with an "0x" prefix and a colour
			// background with a "#" prefix, which are the forms loadAttributes accepts as colours.
			attr.setValueString("flag", "0x" + Integer.toHexString(flag));
			attr.setValueInt("padding", padding);
			attr.setValueInt("borderWidth", borderWidth);
			attr.setValueString("borderColor",
					"0x" + Integer.toHexString(this.borderColor));
		}

		return attr;
	}

	/**
	 * Combines the bounds, background, border, type, id and the truncated sum of the matrix values
	 * into a long, multiplying by 3 at each step. It is separate from Object.hashCode.
	 */
	public long getHashCode() {
		long hc = 17;
		hc = 3 * hc + left;
		hc = 3 * hc + top;
		hc = 3 * hc + right;
		hc = 3 * hc + bottom;
		hc = 3 * hc + this.backgroundColor;
		hc = 3 * hc + (background == null ? 0 : background.hashCode());
		hc = 3 * hc + borderColor;
		hc = 3 * hc + this.borderWidth;
		hc = 3 * hc + type;
		hc = 3 * hc + id;
		float[] floats = new float[9];
		matrix.getValues(floats);
		hc = 3 * hc + (int) sumFloats(floats);
		return hc;
	}

	public boolean isFocusable() {
		return focusable;
	}

	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeInt(type);
		dest.writeInt(left);
		dest.writeInt(top);
		dest.writeInt(right);
		dest.writeInt(bottom);
		dest.writeInt(flag);
		dest.writeInt(padding);
		dest.writeInt(borderColor);
		dest.writeInt(borderWidth);
		// Writes 1 when there is no background. readFromParcel reads the same flag, and only a
		// colour background is written out in full.
		boolean b = background == null;
		dest.writeInt(b ? 1 : 0);

		if (!b) {
			dest.writeInt(isBGColorDrawable() ? 1 : 0);

			if (isBGColorDrawable()) {
				dest.writeInt(this.backgroundColor);
			}
		}

		dest.writeString(this.backgroundSpec);

		float[] floats = new float[9];
		matrix.getValues(floats);
		dest.writeFloatArray(floats);
		dest.writeInt(this.focusable ? 1 : 0);
	}

	public void readFromParcel(Parcel source) {
		this.id = source.readLong();
		this.type = source.readInt();
		this.left = source.readInt();
		this.top = source.readInt();
		this.right = source.readInt();
		this.bottom = source.readInt();
		bounds.set(left, top, right, bottom);
		this.flag = source.readInt();
		this.padding = source.readInt();
		this.borderColor = source.readInt();
		this.borderWidth = source.readInt();
		// True means no background was written, so the colour fields are skipped and the stream
		// stays aligned with writeToParcel.
		boolean colorDrawableNull = source.readInt() == 1;

		if (!colorDrawableNull) {
			boolean colorDrawable = source.readInt() == 1;
			if (colorDrawable) {
				this.backgroundColor = source.readInt();
				setBackgroundColor(backgroundColor);
			}
		}
		this.backgroundSpec = source.readString();
		float[] floats = new float[9];
		source.readFloatArray(floats);
		matrix.setValues(floats);
		this.focusable = source.readInt() == 1;
	}

	/**
	 * Background, border, children and content are drawn in local coordinates clipped to the
	 * element. The restore comes before drawFocusState, so the handle and scale box are drawn in
	 * parent coordinates and can extend past the edges.
	 */
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(left, top);
		canvas.clipRect(0, 0, getWidth(), getHeight());
		drawBackground(canvas);
		drawBorder(canvas);
		drawChildren(canvas);
		drawContent(canvas);
		canvas.restore();
		drawFocusState(canvas);
	}

	/**
	 * postScale(-1, 1) toggles the flip, so two calls bring the matrix back to identity.
	 */
	public void mirrorHorizontal() {
		matrix.postScale(-1, 1);
		requestRefresh();
	}

	public void mirrorVertical() {
		matrix.postScale(1, -1);
		requestRefresh();
	}

	public void onSizeChanged(int oldWidth, int oldHeight, int newWidth,
			int newHeight) {
	}

	public void setBackgroundBitmap(Bitmap bitmap) {
		setBackgroundDrawable(new BitmapDrawable(bitmap));
	}

	/**
	 * Setting the same drawable again skips the bounds update but still requests a redraw. Any
	 * drawable that is not a ColorDrawable zeroes backgroundColor.
	 */
	public void setBackgroundDrawable(Drawable drawable) {
		if (background != drawable) {
			if (!(drawable instanceof ColorDrawable)) {
				backgroundColor = 0;
			}
			background = drawable;
			updateBounds();
		}
		requestRefresh();
	}

	public boolean isBGColorDrawable() {
		return background instanceof ColorDrawable;
	}

	public int getBackgroundColor() {
		return isBGColorDrawable() ? backgroundColor : 0;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
		setBackgroundDrawable(new BaseColorDrawable(backgroundColor));
	}

	protected void saveBitmap(Bitmap bitmap, File file) {
		if (bitmap != null) {
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(file));
				if (bitmap != null) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					bos.flush();
				}
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private boolean pressed;
	private boolean moved;
	private int lastX;
	private int lastY;
	private long pressTime;
	private boolean touchTracked;
	private boolean clickable = true;
	private SoftReference<Bitmap> drawingCache = null;

	public final int getBottom() {
		return bottom;
	}

	public final int getLeft() {
		return left;
	}

	public final int getRight() {
		return right;
	}

	public final int getTop() {
		return top;
	}

	public long getID() {
		return id;
	}

	public void setID(long id) {
		this.id = id;
	}

	/**
	 * Because layout clamps to the parent, the actual move can be shorter than dx/dy. The
	 * listeners are called in the order start, finish, then onMoved.
	 */
	public void onMove(int dx, int dy) {
		int newLeft = left + dx;
		int newRight = right + dx;
		int newTop = top + dy;
		int newBottom = bottom + dy;

		if (moveListener != null) {
			moveListener.onStartMoving(this);
		}

		layout(newLeft, newTop, newRight, newBottom);

		if (moveListener != null) {
			moveListener.onFinishMoving(this);
		}

		if (scaleOrMoveListener != null) {
			scaleOrMoveListener.onMoved(this);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		// the handle and the scale box get the event first while focused
		if (!touchTracked && isFocused()) {
			// While focused and between gestures, the handle and the scale box get first claim on
			// a copy of the event. If either consumes it, no drag or click tracking starts.
			MotionEvent e = MotionEvent.obtain(event);
			if ((handle.isVisible() && handle.handleTouch(e))
					|| scaleBox.onTouchEvent(e)) {
				return true;
			}
		}

		if (clickable) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pressed = true;
				moved = false;
				pressTime = System.currentTimeMillis();
				lastX = x;
				lastY = y;
				touchTracked = true;

				if (isFocusable() && !isFocused()) {
					requestFocus();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// The first MOVE after DOWN only sets moved and never moves the element. Later
				// moves of at least 1 pixel move it by the delta from the last point, but only
				// while it is focused.
				if (pressed) {
					int dx = x - lastX;
					int dy = y - lastY;
					if (moved && (Math.abs(dx) >= 1 || Math.abs(dy) >= 1)) {
						if (isFocused()) {
							onMove(dx, dy);
						}
						lastX = x;
						lastY = y;
					}
					moved = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				// pressTime now holds the press duration. Example: DOWN at t=1000 and UP at t=1200
				// give 200 ms, which is within 250 and counts as a click, even if the element was
				// dragged.
				pressTime = System.currentTimeMillis() - pressTime;
				if (pressed && pressTime <= 250) {
					performClick();
				}
				pressed = false;
				touchTracked = false;
				moved = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				pressed = false;
				moved = false;
				touchTracked = false;
				break;
			default:
				break;
			}
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void onScale(int dleft, int dtop, int dright, int dbottom) {

		int newLeft = left + dleft;
		if (!isValidY(top + dtop)) {
			dtop = 0;
		}
		int finalTop = top + dtop;
		int newRight = right + dright;
		int newBottom = bottom + dbottom;
		int newWidth = newRight - newLeft;
		int newHeight = newBottom - finalTop;
		int minWidth = 30;
		int minHeight = 30;

		// Shrinking below 30 pixels snaps the moving edge back. Example: width 40, dright -20
		// gives 20, so newRight becomes newLeft + 30. Growing, or an element already narrower than
		// 30 that does not shrink, is left alone.
		if (newWidth < getWidth() && newWidth < minWidth) {
			if (dright < 0) {
				newRight = newLeft + minWidth;
			}

			if (dleft > 0) {
				newLeft = newRight - minWidth;
			}
		}

		if (newHeight < getHeight() && newHeight < minHeight) {
			if (dtop > 0) {
				finalTop = newBottom - minHeight;
			}

			if (dbottom < 0) {
				newBottom = finalTop + minHeight;
			}
		}

		layout(newLeft, finalTop, newRight, newBottom);

		if (scaleOrMoveListener != null) {
			scaleOrMoveListener.onScaled(this);
		}
	}
}
