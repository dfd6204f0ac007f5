/*
 * Gallery that shifts each child in 3D with a Camera, by how far its vertical centre lies from the
 * gallery's centre and how many positions it is from the selected item. The selected child is
 * drawn last so it overlaps its neighbours. Item size and maximum rotation come from GalleryFlow
 * style attributes, and the item size feeds the default layout params. onSizeChanged caches
 * centerY, and getChildStaticTransformation compares each child against it.
 */
package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import com.talvador.gonamecard.R;

public class NewcardGalleryFlow extends CustomGallery {
	private Camera camera = new Camera();
	private int maxRotationAngle = 60;
	private int maxZoom = -120;
	private float[] zoomFactors = { 0.90F, 1.20F, 1.40F, 1.60F };
	private float[] rotationFactors = { 0.12F, 0.35F, 0.45F, 0.60F };
	private int centerY;
	private int itemWidth;
	private int itemHeight;
	private int drawIndex;

	public NewcardGalleryFlow(Context context) {
		this(context, null);
		setStaticTransformationsEnabled(true);
	}

	public NewcardGalleryFlow(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.galleryFlowStyle);
		setStaticTransformationsEnabled(true);
	}

	public NewcardGalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.GalleryFlow);
		// -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, so when the sizes are unset the default
		// params wrap content.
		itemWidth = typedArray.getDimensionPixelSize(0, -2);
		itemHeight = typedArray.getDimensionPixelSize(1, -2);
		maxRotationAngle = typedArray.getInt(3, 60);
		typedArray.recycle();
	}

	private void transformView(View view, Transformation transformation,
			int position, float x, float y, float z) {

		// Saving and restoring the camera keeps one child's translation from carrying into the
		// next; the pre and post translations move the pivot to the view's centre.
		camera.save();
		Matrix matrix = transformation.getMatrix();
		camera.translate(x, y, z);
		camera.getMatrix(matrix);
		int rcWidth = view.getHeight();
		int rcHeight = view.getWidth();
		matrix.preTranslate(-(rcHeight / 2), -(rcWidth / 2));
		matrix.postTranslate(rcHeight / 2, rcWidth / 2);
		camera.restore();
	}

	private int computeCenterY() {
		return getPaddingTop()
				+ (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
	}

	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		if (itemWidth != 0 && itemHeight != 0) {
			return new CustomGallery.LayoutParams(itemWidth, itemHeight);
		}
		return super.generateDefaultLayoutParams();
	}

	protected int getChildDrawingOrder(int childCount, int drawPosition) {
		// Draws the selected child last and the children after it in reverse: with 5 children and
		// the selected one at 2, the order is 0, 1, 4, 3, 2. drawIndex is reset at position 0
		// because ViewGroup asks for drawing positions in ascending order.
		if (drawPosition == 0) {
			drawIndex = 0;
		}
		int selectedPosition = getSelectedItemPosition()
				- getFirstVisiblePosition();
		if (drawPosition == childCount - 1) {
			drawPosition = selectedPosition;
		} else if (drawPosition >= selectedPosition) {
			drawIndex += 1;
			drawPosition = childCount - drawIndex;
		}
		return drawPosition;
	}

	protected boolean getChildStaticTransformation(View child,
			Transformation transformation) {
		int position = getPositionForView(child);
		int selectedItem = getSelectedItemPosition();
		int cy = getVerticalCenterOfView(child);
		transformation.clear();
		transformation.setTransformationType(Transformation.TYPE_MATRIX);
		// A child centred exactly on centerY gets an identity transform. Others use a step of
		// |selected − position| clamped to 1..3: for step 2 and a child 100px above centre, z =
		// 1.20 × 100 = 120 and the y shift is −(100 × 0.35) = −35.
		if (cy == centerY) {
			transformView(child, transformation, 0, 0.0F, 0.0F, 0.0F);
		} else {
			float index = 3F, zoom;
			int difference = Math.abs(selectedItem - position);
			if (difference <= 3)
				index = difference;
			if (index < 1)
				index = 1;
			zoom = zoomFactors[(int) (index - 1)]
					* Math.abs(centerY - cy);
			index = (centerY - cy)
					* rotationFactors[(int) (index - 1)];
			transformView(child, transformation, 0, 0.0F, -index, zoom);
		}
		return true;
	}

	public int getMaxRotationAngle() {
		return maxRotationAngle;
	}

	public int getMaxZoom() {
		return maxZoom;
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Caches the vertical centre of the padded area, which getChildStaticTransformation
		// compares with each child's centre.
		centerY = computeCenterY();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setMaxRotationAngle(int maxRotationAngle) {
		this.maxRotationAngle = maxRotationAngle;
	}

	public void setMaxZoom(int maxZoom) {
		this.maxZoom = maxZoom;
	}
}
