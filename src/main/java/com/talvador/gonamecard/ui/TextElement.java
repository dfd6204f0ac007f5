/*
 * Renders hint text followed by content text through a cached StaticLayout, drawn with a TextPaint
 * that holds colour, scaled size and typeface. Bold, italic, underline and gravity live as bits
 * 0x0001, 0x0002, 0x0004 and mask 0x0038 of the inherited flag. Appearance setters discard the
 * cached layout and request a refresh, and drawChildren rebuilds it lazily, which may grow the
 * element. State round-trips through attributes, a Parcel and a memento, each read back in the
 * order it was written.
 */
package com.talvador.gonamecard.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import com.talvador.gonamecard.resource.ResourceProvider;
import com.talvador.gonamecard.util.FontManager;
import com.talvador.gonamecard.util.FontManager.TypefaceBean;

public class TextElement extends Element {
	private String text = "";  // 文本内容
	private String hintText = "";  // 文本提示
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	
	/**
	 * Null means stale; drawChildren rebuilds it before drawing.
	 */
	private Layout textLayout;

	private boolean includePad = true;
	private float spacingMultiplier = 1.0f;
	private float spacingAdd = 0.0f;
	/**
	 * Set only by setGravity; it drives both the StaticLayout alignment and the canvas offset in
	 * drawChildren.
	 */
	private Alignment alignment = Alignment.ALIGN_NORMAL;
	private DisplayMetrics displayMetrics;
	
	/**
	 * Starts as "Default" in the full constructor, so setTypeface ignores a first request for that
	 * name.
	 */
	private String typefaceName;  // 字体名
	
	/**
	 * All three lie inside the 0x0038 mask; centre is the left and right bits together.
	 */
	public static final int GRAVITY_LEFT = 0x0008;  // 字体左对齐
	public static final int GRAVITY_RIGHT = 0x0010; // 字体右对齐
	public static final int GRAVITY_CENTER = 0x0018; // 字体居中对齐
	
	public static final Parcelable.Creator CREATOR = new TextElementCreator();

	public TextElement(Context context, ElementParent parent) {
		this(context, parent, null, null);
	}
	
	public TextElement(Context context, ElementParent parent, ResourceProvider resource, EAttribute attr) {
		super(context, parent, attr, resource);
		
		type = 213;
		typefaceName = "Default";
		displayMetrics = this.context.getResources().getDisplayMetrics();
		
		if (attr != null && resource != null) {
			loadAttributes(attr, resource);
		}
	}
	
	protected TextElement(Parcel in) {
		readFromParcel(in);
	}
	
	/**
	 * Never shrinks the element; it grows the bounds only when the text is taller than the space
	 * inside the borders. Example: height 40, borderWidth 3 and layout height 50 give 34 < 50, so
	 * the bounds become 56 tall and layout width + 6 wide.
	 */
	private void rebuildLayout(int left, int top, int textWidth) {
		if (textWidth < 0) {
			textWidth = 0;
		}
		textLayout = new StaticLayout(hintText + text, textPaint, textWidth, alignment,
				spacingMultiplier, spacingAdd, includePad);

		if (textLayout != null) {
			final int borderWidthScaled = borderWidth * 2;
			// 调整大小
			final int layoutHeight = textLayout.getHeight();
			if (getHeight() - borderWidthScaled < layoutHeight) {
				layout(left, top, left + textLayout.getWidth() + borderWidthScaled, top
						+ layoutHeight + borderWidthScaled);
			}
		}
	}
	
	/**
	 * Compares by reference, and drops the layout only if one exists.
	 */
	private void applyTypeface(Typeface tf) {
		if (textPaint.getTypeface() != tf) {
			textPaint.setTypeface(tf);
			if (textLayout != null) {
				createHandle();
				requestRefresh();
			}
		}
	}
	
	/**
	 * Negative styles are ignored; bold and italic are applied both through the styled Typeface
	 * and as paint fake bold and a -0.25 skew.
	 */
	private void applyTypefaceStyle(Typeface tf, int style) {
		if (style >= 0) {
			Typeface newTf;
			if (tf == null) {
				newTf = Typeface.defaultFromStyle(style);
			} else {
				newTf = Typeface.create(tf, style);
			}
			// 设置到Paint
			final boolean isBold = (style & Typeface.BOLD) != 0;
			textPaint.setFakeBoldText(isBold);
			final boolean isItalic = (style & Typeface.ITALIC) != 0;
			textPaint.setTextSkewX(isItalic ? -0.25f : 0);
			applyTypeface(newTf);
		}
	}
	
	/**
	 * Style bits come from flag as already set; boldText sees the italic bit, so both bits set
	 * give BOLD_ITALIC.
	 */
	private void loadAttributes(EAttribute attr, ResourceProvider resource) {
		setTextColor(attr.getValueInt("textcolor", Color.BLACK));
		setTextSize(attr.getValueFloat("textsize", 0.0f));
		boldText((flag & 0x0001) != 0);
		italicText((flag & 0x0002) != 0);
		setUnderlineText((flag & 0x0004) != 0);
		setGravity(flag & 0x0038);
		// A "Default" font matches the initial typefaceName, so setTypeface returns early and the
		// typeface from the style calls stays.
		final String typefaceName = attr.getValueString("font", "Default");
		final Typeface tf = FontManager.getInstance().getTypeface(typefaceName);
		setTypeface(new TypefaceBean(typefaceName, tf));
		hintText = attr.getValueString("hinttext", "");
		text = attr.getValueString("text", "");
		type = attr.getValueInt("type", 213);
	}
	
	/**
	 * Only discards the cached layout, so the next draw rebuilds it with the current paint and
	 * text.
	 */
	private void createHandle() {
		textLayout = null;
	}
	
	@Override
	protected ScaleBox createScaleBox() {
		return new TextScaleBox(context, this);
	}
	
	/**
	 * Rebuilds only an existing layout whose size differs from the new bounds, using the width
	 * inside both borders.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		final int width = right - left;
		final int height = bottom - top;
		final Layout layout = textLayout;
		if (layout != null) {
			final int w = layout.getWidth();
			final int h = layout.getHeight();
			if (w != width || h != height) {
				rebuildLayout(left, top, width - 2 * borderWidth);
			}
		}
	}
	
	/**
	 * Only type 204 is not editable.
	 */
	@Override
	protected boolean isEditable() {
		return type != 204;
	}

	@Override
	protected boolean isValidY(int y) {
		return false;
	}

	/**
	 * Example: width 200, borderWidth 4 and layout width 150 translate normal text by (4, 4),
	 * opposite by (46, 4) and centre by (25, (height - layoutHeight) / 2), so centred text ignores
	 * the border.
	 */
	@Override
	protected void drawChildren(Canvas canvas) {
		if (textLayout == null) {
			rebuildLayout(left, top, getWidth() - 2 * borderWidth);
		}
		canvas.save();

		final int layoutWidth = textLayout.getWidth();
		final int layoutHeight = textLayout.getHeight();
		final int width = getWidth();
		final int height = getHeight();

		// 画布平移
		if (alignment == Alignment.ALIGN_NORMAL) {
			canvas.translate(borderWidth, borderWidth);
		} else if (alignment == Alignment.ALIGN_OPPOSITE) {
			canvas.translate(width - borderWidth - layoutWidth, borderWidth);
		} else if (alignment == Alignment.ALIGN_CENTER) {
			canvas.translate((width - layoutWidth) / 2, (height - layoutHeight) / 2);
		}
		textLayout.draw(canvas);

		canvas.restore();
	}
	
	/**
	 * Combines the request with the current italic bit; with italic set, true gives BOLD_ITALIC
	 * and false gives ITALIC.
	 */
	public void boldText(boolean enable) {
		Typeface tf = getTypeface();
		final boolean italic = isTextItalic();
		int style = -1;
		boolean apply = true;
		
		if (enable) {
			style = italic ? Typeface.BOLD_ITALIC : Typeface.BOLD;
			flag |= 0x0001;
		} else if (!enable) {
			style = italic ? Typeface.ITALIC : Typeface.NORMAL;
			flag &= ~0x0001;
		} else {
			apply = false;
		}
		if (apply) {
			applyTypefaceStyle(tf, style);
		}
	}

	/**
	 * The order must match restoreMemento: text, hint, colour, unscaled size, font name, then the
	 * Typeface object.
	 */
	@Override
	public MementoInterface createMemento() {
		final ElementMemento bundle = (ElementMemento)super.createMemento();
		bundle.writeObject(text);
		bundle.writeObject(hintText);
		bundle.writeInt(getTextColor());
		bundle.writeFloat(getTextSize());
		bundle.writeObject(typefaceName);
		bundle.writeObject(textPaint.getTypeface());
		return bundle;
	}
	
	/**
	 * Colour is written as "#" plus hex, so opaque black becomes "#ff000000".
	 */
	@Override
	public EAttribute getEAttribute() {
		final EAttribute eAttr = super.getEAttribute();
		if (eAttr != null) {
			eAttr.setValueString("textcolor", "#" + Integer.toHexString(getTextColor()));
			eAttr.setValueFloat("textsize", getTextSize());
			eAttr.setValueString("text", text);
			eAttr.setValueString("hinttext", hintText);
			eAttr.setValueString("font", typefaceName);
		}
		return eAttr;
	}
	
	public int getGravity() {
		// Example: flag 0x001B gives 0x0018, centre.
		return flag & 0x0038;
	}

	@Override
    public long getHashCode() {
        long result = super.getHashCode();
        result = 3L * result + getTextColor();
        result = 3L * result + Float.floatToIntBits(getTextSize());
        result = 3L * result + text.hashCode();
        result = 3L * result + hintText.hashCode();
        result = 3L * result + typefaceName.hashCode();
        return result;
    }

	public String getHintText() {
		return hintText;
	}
	
	@Override
	public String getTag() {
		return ElementType.TEXTELEMENT.getTag();
	}
	
	public String getText() {
		return text;
	}
	
	public int getTextColor() {
		return textPaint.getColor();
	}
	
	/**
	 * 获取字体尺寸，除字体显示比例
	 */
	public float getTextSize() {
		// Example: factor 2 and paint size 24 report 12, the value setTextSize was given.
		return textPaint.getTextSize() / CardView.scaledFactor;
	}
	
	public Typeface getTypeface() {
		return textPaint.getTypeface();
	}
	
	public String getTypefaceName() {
		return typefaceName == null ? "Default" : typefaceName;
	}
	
	public boolean isTextBold() {
		return (flag & 0x0001) != 0;
	}
	
	public boolean isTextItalic() {
		return (flag & 0x0002) != 0;
	}
	
	public boolean isTextUnderlined() {
		return (flag & 0x0004) != 0;
	}
	
	public void italicText(boolean enable) {
		Typeface tf = getTypeface();
		final boolean bold = isTextBold();
		int style = -1;
	
		boolean apply = true;
		
		if (enable) {
			style = bold ? Typeface.BOLD_ITALIC : Typeface.ITALIC;
			flag |= 0x0002;
		} else if (!enable) {
			style = bold ? Typeface.BOLD : Typeface.NORMAL;
			flag &= ~0x0002;
		} else {
			apply = false;
		}
		if (apply) {
			applyTypefaceStyle(tf, style);
		}
	}
	
	/**
	 * Reads in writeToParcel order; paint styling is then set from flag, because setTypeface
	 * returns early on a null or unchanged name and never sets underline.
	 */
	@Override
	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		text = in.readString();
		hintText = in.readString();
		setTextColor(in.readInt());
		setTextSize(in.readFloat());
		final String typefaceName = in.readString();
		final Typeface tf = FontManager.getInstance().getTypeface(typefaceName);
		setTypeface(new TypefaceBean(typefaceName, tf));
		textPaint.setUnderlineText((flag & 0x0004) != 0);
		textPaint.setFakeBoldText((flag & 0x0001) != 0);
		textPaint.setTextSkewX((flag & 0x0002) != 0 ? -0.25f : 0);
		// Recomputes alignment, which is not parceled.
		setGravity(getGravity());
	}
	
	/**
	 * Applies the stored Typeface object directly, bypassing setTypeface's name check, then
	 * rebuilds paint styling from flag as it stands after super.restoreMemento.
	 */
	@Override
	public void restoreMemento(MementoInterface bundle) {
		super.restoreMemento(bundle);
		final ElementMemento handle = (ElementMemento)bundle;
		setText((String)handle.readObject());
		setHintText((String)handle.readObject());
		setTextColor(handle.readInt());
		setTextSize(handle.readFloat());
		typefaceName = (String)handle.readObject();
		applyTypeface((Typeface)handle.readObject());
		textPaint.setUnderlineText((flag & 0x0004) != 0);
		textPaint.setFakeBoldText((flag & 0x0001) != 0);
		textPaint.setTextSkewX((flag & 0x0002) != 0 ? -0.25f : 0);
		setGravity(getGravity());
	}
	
	/**
	 * Moves every edge by the change so the inner area keeps its size; going from 2 to 5 pushes
	 * each edge out by 3.
	 */
	@Override
	public void setBorderWidth(int bdWidth) {
		final int deltaBorderWidth = bdWidth - borderWidth;
		layout(left - deltaBorderWidth, top - deltaBorderWidth, right + deltaBorderWidth, bottom + deltaBorderWidth);
		super.setBorderWidth(bdWidth);
	}
	
	/**
	 * Empty gravity defaults to left and bits outside 0x0038 are dropped. Example: 0 stores 0x0008
	 * and ALIGN_NORMAL, 0x0018 gives ALIGN_CENTER, and 0x0028 falls to the default.
	 */
	public void setGravity(int gravity) {
		if ((gravity & 0x0038) == 0) {
			gravity |= GRAVITY_LEFT;
		}
		flag &= ~0x0038;  // 清除标志位，重要
		flag |= gravity & 0x0038;
		switch (getGravity()) {
		case GRAVITY_CENTER:
			alignment = Alignment.ALIGN_CENTER;
			break;
		default:
			alignment = Alignment.ALIGN_NORMAL;
			break;
		case GRAVITY_RIGHT:
			alignment = Alignment.ALIGN_OPPOSITE;
			break;
		}
		createHandle();
		requestRefresh();
	}
	
	public void setHintText(String hintText) {
		if (!hintText.equals(this.hintText)) {
			this.hintText = hintText;
			createHandle();
			requestRefresh();
		}
	}
	
	public void setText(String text) {
		if (text == null) {
			text = "";  // 避免出现NullPointException
		}
		// Equal text does nothing, so the listener hears only real changes.
		if (!text.equals(this.text)) {
			this.text = text;
			if (contentChangedListener != null) {
				contentChangedListener.onContentChanged(this);
			}
			createHandle();
			requestRefresh();
		}
	}
	
	public void setTextColor(int color) {
		if (color != getTextColor()) {
			textPaint.setColor(color);
			createHandle();
			requestRefresh();
		}
	}

	/**
	 * Takes an unscaled size: with factor 1.5, a size of 12 stores paint size 18, and the check
	 * compares unscaled values.
	 */
	public void setTextSize(float textSize) {
		final float scaledTextSize = textSize * CardView.scaledFactor;
		if (textSize != getTextSize()) {
			textPaint.setTextSize(scaledTextSize);
			createHandle();
			requestRefresh();
		}
	}
	
	/**
	 * Ignores a null bean or name, and a name already in use even with a different Typeface;
	 * otherwise it reapplies the bold and italic style to the new typeface.
	 */
	public void setTypeface(TypefaceBean tf) {
		if (tf == null || tf.mTypefaceName == null || tf.mTypefaceName.equals(typefaceName)) {
			return;
		}
		this.typefaceName = tf.mTypefaceName;
		final boolean bold = isTextBold();
		final boolean italic = isTextItalic();
		final int style = bold && italic ? Typeface.BOLD_ITALIC :
				bold ? Typeface.BOLD :
				italic ? Typeface.ITALIC :
				Typeface.NORMAL;
		applyTypefaceStyle(tf.mTypeface, style);
	}
	
	/**
	 * Always refreshes, even when the bit is unchanged.
	 */
	public void setUnderlineText(boolean enable) {
		if (enable) {
			flag |= 0x0004;
		} else {
			flag &= ~0x0004;
		}
		textPaint.setUnderlineText(enable);
		createHandle();
		requestRefresh();
	}
	
	/**
	 * The size goes out unscaled and the Typeface is not written; readFromParcel looks it up again
	 * by name.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(text);
		dest.writeString(hintText);
		dest.writeInt(getTextColor());
		dest.writeFloat(getTextSize());
		dest.writeString(typefaceName);
	}

}
