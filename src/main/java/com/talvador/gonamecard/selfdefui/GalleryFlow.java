package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.Adapter;
import android.widget.SpinnerAdapter;

import com.talvador.gonamecard.R;

/**
 * GalleryFlow displays items in a 3D flow (cover flow): every child that is
 * not in the center is rotated around the Y axis.
 */
public class GalleryFlow extends CustomGallery {

    /**
     * Graphics Camera used for transforming the matrix of the child views
     */
    private Camera camera = new Camera();

    /**
     * The maximum angle the child image will be rotated by.
     */
    private int maxRotationAngle = 60;

    /**
     * The maximum zoom on the centre Child.
     */
    private int maxZoom = 0;

    /**
     * The center of the Coverflow.
     */
    private int centerX;

    /**
     * This is the child's horizontal centre in this view's coordinates, comparable with centerX.
     */
    private static int getViewCenter(View v) {
        return v.getLeft() + v.getWidth() / 2;
    }

    private int itemWidth, itemHeight, spacing;

    public GalleryFlow(Context context) {
        this(context, null);
    }

    public GalleryFlow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor used to create this view when it is expanded from an xml
     * file.
     * 
     * @param context
     *            The context.
     * @param attrs
     *            A set of attributes.
     * @param defStyle
     *            The default style.
     */
    public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without this the framework never calls getChildStaticTransformation, and no child is
        // rotated.
        setStaticTransformationsEnabled(true);
        // Children away from the centre keep full opacity.
        setUnselectedAlpha(1.0f);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GalleryFlow);
        // The attributes are read by styleable index. -2 stands for WRAP_CONTENT.
        this.itemWidth = typedArray.getDimensionPixelSize(0, -2);
        this.itemHeight = typedArray.getDimensionPixelSize(1, -2);
        this.maxRotationAngle = typedArray.getInt(3, 60);
        this.spacing = typedArray.getDimensionPixelSize(2, 0);
        // This must run after itemWidth, itemHeight and maxRotationAngle are read, because the
        // setSpacing override computes from them.
        this.setSpacing(this.spacing);

        typedArray.recycle();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.ViewGroup#addViewInLayout(android.view.View, int,
     * android.view.ViewGroup.LayoutParams, boolean)
     */
    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.ViewGroup#generateDefaultLayoutParams()
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // The default -2 (WRAP_CONTENT) is nonzero, so custom params are used unless an attribute
        // resolves to 0.
        if (this.itemWidth != 0 && this.itemHeight != 0) {
            return new CustomGallery.LayoutParams(this.itemWidth, this.itemHeight);
        } else {
            return super.generateDefaultLayoutParams();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.ViewGroup#getChildStaticTransformation(android.view.View,
     * android.view.animation.Transformation)
     */
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // compute the center of the child
        final int childCenter = getViewCenter(child);
        final int child_width = child.getWidth();

        t.clear(); // reset the transformation details
        t.setTransformationType(Transformation.TYPE_MATRIX);

        if (childCenter == this.centerX) {
            // the child is positioned in the center, do not rotate it.
            this.transformView(child, t, 0);
        } else {
            // the angle grows linearly with the distance from the center
            int rotationAngle = (int) (((float) (this.centerX - childCenter)) / child_width * this.maxRotationAngle);
            // limit the values
            if (Math.abs(rotationAngle) > this.maxRotationAngle) {
                // Children more than one child width from the centre are capped at plus or minus
                // the maximum angle.
                if (rotationAngle < 0) {
                    rotationAngle = -this.maxRotationAngle;
                } else {
                    rotationAngle = this.maxRotationAngle;
                }
            }

            // rotate the child
            this.transformView(child, t, rotationAngle);
        }
        // Returning true makes the framework apply t to the child.
        return true;
    }

    /**
     * Get the maximum angle (in degrees) that the child-items of this view are
     * rotated by.
     * 
     * @return The angle in degrees.
     * 
     * @see #setMaxRotationAngle(int)
     * 
     */
    public int getMaxRotationAngle() {
        return this.maxRotationAngle;
    }

    /**
     * Get the maximum amount by which the centre image will is zoomed.
     * 
     * @return The zoom amount.
     * 
     * @see #setMaxZoom(int)
     * 
     */
    public int getMaxZoom() {
        return this.maxZoom;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Gallery#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // save the center of the widget whenever the size changes
        this.centerX = this.computeCenterX();
        // centerX is set before super, so transformations computed afterwards use the new size.
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Gallery#setAdapter(android.widget.Adapter)
     */
    @Override
    public void setAdapter(Adapter adapter) {
        // An Adapter that is not a SpinnerAdapter fails this cast with ClassCastException.
        this.setAdapter((SpinnerAdapter) adapter);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Gallery#setAdapter(android.widget.SpinnerAdapter)
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Set the maximum angle (in degrees) that the child-items of this view are
     * rotated by.
     * 
     * @param maxRotationAngle
     *            The angle in degrees.
     * 
     * @see #getMaxRotationAngle()
     * 
     */
    public void setMaxRotationAngle(int maxRotationAngle) {
        this.maxRotationAngle = maxRotationAngle;
    }

    /**
     * Set the maximum amount by which the centre image will is zoomed.
     * 
     * @param maxZoom
     *            The zoom amount.
     * 
     * @see #getMaxZoom()
     * 
     */
    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    // The spacing is reduced by the width (or height) that a child loses when
    // it is rotated by the maximum angle, so that rotated children overlap.
    @Override
    public void setSpacing(int spacing) {
        int new_spacing = 0;
        int max_angle = this.maxRotationAngle;
        if (this.orientation == 0) { // orientation is horizontal
            if (this.itemWidth > 0) {
                // The shrink is half the item width times (1 - cos of the maximum angle), minus
                // the requested spacing. For example, width 200, angle 60 and spacing 10 give 100
                // * 0.5 - 10 = 40, so children overlap by 40 px. If the item size is not a
                // positive pixel value, the result is 0 and the requested spacing is dropped.
                new_spacing = (int) ((this.itemWidth / 2) * (1 - Math.cos(max_angle * Math.PI / 180)) - spacing);
            }

        } else {
            if (this.itemHeight > 0) {
                new_spacing = (int) ((this.itemHeight / 2) * (1 - Math.cos(max_angle * Math.PI / 180)) - spacing);
            }
        }
        // Negative spacing in the gallery makes neighbouring children overlap.
        super.setSpacing(new_spacing * -1);
    }

    /**
     * This method simply returns the centre point X coordinate of this view:
     * the left padding of this {@link View} plus half of the width (excluding
     * left and right padding).
     * 
     * @return The centre point X coordinate of this view.
     */
    private int computeCenterX() {
        return this.getPaddingLeft() + ((this.getWidth() - getPaddingLeft() - getPaddingRight()) / 2);
    }

    /**
     * Transform the view by the angle passed
     * 
     * @param imageView
     *            the view we want to rotate
     * @param t
     *            transformation
     * @param rotationAngle
     *            the Angle by which to rotate the view
     */
    private void transformView(View imageView, Transformation t, int rotationAngle) {

        // Save the camera
        this.camera.save();

        // The camera writes into the transformation's own matrix, so nothing needs to be copied
        // back.
        final Matrix imageMatrix = t.getMatrix();

        // Call Camera.rotate to rotate about the Y axis
        this.camera.rotateY(rotationAngle);

        // Put the new transformations into the matrix in the Camera.
        this.camera.getMatrix(imageMatrix);

        final int imageHeight = imageView.getHeight();
        final int imageWidth = imageView.getWidth();

        // Move the matrix along the X and Y axis by a factor of half the width
        // and height of the view, so that it rotates around its centre.
        imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
        imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2));

        // Restore the camera.
        this.camera.restore();
    }
}
