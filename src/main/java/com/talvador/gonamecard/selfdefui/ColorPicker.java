/*
 * Vertical compound view that stacks a ColorPickerView, an alpha SeekBar and a hex EditText. The
 * constructor reads the drag thumb, seek bar thumb, progress drawable and margin from styled
 * attributes, and initViews then creates the three children and wires their listeners. The
 * children are attached only in onFinishInflate, so the picker must be inflated from XML. setColor
 * pushes a color into the picker and into the seek bar's position and gradient track, then writes
 * the hex text, and every color update replaces the progress layer of the shared progressDrawable.
 */
package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.talvador.gonamecard.R;

public class ColorPicker extends LinearLayout {

	private Drawable dragThumbDrawable;
	private Drawable thumbDrawable;
	private Drawable progressDrawable;
	/**
	 * Pixel margin placed above and below the seek bar in onMeasure; defaults to 0.
	 */
	private int borderMargin;
	private Context context;

	ColorPickerView pickerView = null;
	SeekBar seekBar = null;
	EditText hexEdit = null;
	ColorPickerView.onColorChangedListener colorChangedListener;

	public ColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ColorPicker);
		// drag thumb of the picker view
		dragThumbDrawable = a.getDrawable(R.styleable.ColorPicker_dragthumb);
		// the seekbar thumb
		thumbDrawable = a.getDrawable(R.styleable.ColorPicker_thumb);
		// seekbar progress
		progressDrawable = a.getDrawable(R.styleable.ColorPicker_progress);
		// margin
		borderMargin = a.getDimensionPixelSize(R.styleable.ColorPicker_margin, 0);
		a.recycle();

		initViews();

	}

	/**
	 * Rebuilds a drawable so that bitmaps draw as rounded tiles. A LayerDrawable is copied layer
	 * by layer, keeping each id and clipping only the progress and secondaryProgress layers. A
	 * BitmapDrawable becomes a rounded ShapeDrawable whose shader repeats the bitmap horizontally
	 * and stretches its edge vertically, and any other drawable is returned unchanged.
	 */
	private Drawable clipDrawable(Drawable drawable, boolean clip) {
		if (drawable instanceof LayerDrawable) {
			LayerDrawable oldLD = (LayerDrawable) drawable;
			int N = oldLD.getNumberOfLayers();
			Drawable[] ds = new Drawable[N];
			for (int i = 0; i < N; i++) {
				int id = oldLD.getId(i);
				boolean doClip = id == android.R.id.progress
						|| id == android.R.id.secondaryProgress;
				ds[i] = clipDrawable(oldLD.getDrawable(i), doClip);
			}
			LayerDrawable newLD = new LayerDrawable(ds);
			for (int i = 0; i < N; i++) {
				newLD.setId(i, oldLD.getId(i));
			}
			return newLD;
		} else if (drawable instanceof BitmapDrawable) {
			final Bitmap tileBitmap = ((BitmapDrawable) drawable).getBitmap();
			final ShapeDrawable shapeDrawable = new ShapeDrawable(
					roundRectShape());
			final BitmapShader bitmapShader = new BitmapShader(tileBitmap,
					Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
			shapeDrawable.getPaint().setShader(bitmapShader);
			if (clip) {
				// A left-anchored horizontal ClipDrawable shows a width proportional to its level.
				return new ClipDrawable(shapeDrawable, Gravity.LEFT,
						ClipDrawable.HORIZONTAL);
			} else {
				return shapeDrawable;
			}
		}
		return drawable;
	}

	private Shape roundRectShape() {
		float[] radii = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
		return new RoundRectShape(radii, null, null);
	}

	/**
	 * Writes the alpha, red, green and blue bytes as two lowercase hex digits each, most
	 * significant first: 0x00FF00A0 gives "#00ff00a0", nine characters in all.
	 */
	final String toHexString(int c) {
		String s = "#";
		for (int i = 24; i >= 0; i -= 8) {
			int it = (c >>> i & 0xFF);
			if (it < 0x10) {
				s += "0";
			}
			s += Integer.toHexString(it);
		}
		return s;
	}

	private void initViews() {

		this.pickerView = new ColorPickerView(context);
		pickerView.setId(1048577);
		// dragThumbDrawable must be a BitmapDrawable or this cast fails.
		pickerView.setDragThumbBitmap(((BitmapDrawable) dragThumbDrawable)
				.getBitmap());
		LayoutParams lpc = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpc.gravity = Gravity.CENTER_HORIZONTAL;
		pickerView.setLayoutParams(lpc);

		this.seekBar = new SeekBar(context);
		seekBar.setId(1048578);
		LayoutParams lps = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		seekBar.setLayoutParams(lps);
		seekBar.setThumb(thumbDrawable);
		seekBar.setThumbOffset(0);
		// The rebuilt copy is kept, because updateProgressDrawable later edits its progress layer.
		progressDrawable = clipDrawable(progressDrawable, false);
		seekBar.setProgressDrawable(progressDrawable);
		// A range of 0 to 255 covers one alpha byte, and starting at the maximum shows a fully
		// opaque color.
		seekBar.setMax(255);
		seekBar.setProgress(seekBar.getMax());
		seekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(this));

		this.hexEdit = new EditText(context);
		hexEdit.setId(1048579);
		LayoutParams lphex = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		hexEdit.setLayoutParams(lphex);
		hexEdit.setSingleLine();
		hexEdit.setBackgroundResource(R.drawable.seekbar_progress);
		hexEdit.setPadding(10, 10, 10, 10);
		hexEdit.setFocusable(true);
		hexEdit.setFocusableInTouchMode(true);
		// The length limit of 9 fits '#' plus the eight digits that toHexString produces.
		InputFilter[] filters = new InputFilter[] { new HexInputFilter(this),
				new InputFilter.LengthFilter(9) };
		hexEdit.setFilters(filters);
		hexEdit.addTextChangedListener(new HexTextWatcher(this));

		pickerView.setOnColorChangedListener(new ColorChangeListener(this));
	}

	final void updateColor(int color) {
		if (pickerView != null) {
			pickerView.setColor(color);
		}
		if (seekBar != null) {
			// The unsigned shift isolates the alpha byte: 0x80FF0000 gives 128.
			int a = color >>> 24;
			seekBar.setProgress(a);
			updateProgressDrawable(color);
		}
	}

	final void updateProgressDrawable(int color) {

		// The track fades from the color with zero alpha to the same color fully opaque, for
		// example from 0x00FF0000 to 0xFFFF0000 for 0x80FF0000. It is inset one pixel on each
		// side, and progressDrawable must be a LayerDrawable that has an android.R.id.progress
		// layer.
		GradientDrawable drawable = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
						color & 0xFFFFFF, color | 0xFF000000 });
		Rect bounds = progressDrawable.getBounds();
		drawable.setBounds(bounds.left + 1, bounds.top + 1, bounds.right - 1,
				bounds.bottom - 1);
		drawable.setCornerRadius(4F);
		((LayerDrawable) progressDrawable).setDrawableByLayerId(
				android.R.id.progress, drawable);
		seekBar.setProgressDrawable(progressDrawable);
	}

	public int getPickedColor() {

		return pickerView != null ? pickerView.getColor() : 0;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOrientation(VERTICAL);
		// The order of these calls stacks the picker, then the seek bar, then the hex field.
		addView(pickerView);
		addView(seekBar);
		addView(hexEdit);
	}

	@Override
	protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
		int measureMode = MeasureSpec.getMode(wMeasureSpec);
		int width = MeasureSpec.getSize(wMeasureSpec);
		int height = MeasureSpec.getSize(hMeasureSpec);
		int measureMode1 = MeasureSpec.getMode(hMeasureSpec);
		// The picker becomes a square three quarters of the smaller side: a 400 by 600 space gives
		// 300 pixels, with any fraction truncated.
		int size = Math.min(width, height);
		size *= 0.75F;
		pickerView.measure(MeasureSpec.makeMeasureSpec(size,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size,
				MeasureSpec.EXACTLY));
		int totalH = 0;
		totalH += pickerView.getMeasuredHeight();

		View sv = seekBar;
		measureChild(sv, wMeasureSpec, hMeasureSpec);
		measureChild(hexEdit, wMeasureSpec, hMeasureSpec);
		LayoutParams lp = (LayoutParams) sv.getLayoutParams();
		// The margin is written back on every measure, and the height becomes the sum of the
		// picker, both margins, the seek bar and the hex field.
		lp.topMargin = lp.bottomMargin = borderMargin;
		sv.setLayoutParams(lp);
		totalH += lp.topMargin;
		totalH += lp.bottomMargin;
		totalH += sv.getMeasuredHeight();
		totalH += hexEdit.getMeasuredHeight();
		setMeasuredDimension(width, totalH);
	}

	public void setColor(int color) {
		updateColor(color);
		if (hexEdit != null) {
			hexEdit.setText(toHexString(color));
		}
	}

	public void setOnColorChangedListener(
			ColorPickerView.onColorChangedListener l) {
		colorChangedListener = l;
	}

}
