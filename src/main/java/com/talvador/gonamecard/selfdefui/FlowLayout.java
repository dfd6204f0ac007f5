package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talvador.gonamecard.R;

/**
 * Lays out its children from left to right and wraps them to a new row when
 * the available width runs out.
 */
public class FlowLayout extends ViewGroup {

    private final int horizontalSpacing;
    private final int verticalSpacing;

    /**
     * Creates the layout with a spacing of 1 pixel in both directions.
     * 
     * @param context
     */
    public FlowLayout(Context context) {
        super(context);
        this.horizontalSpacing = 1;
        this.verticalSpacing = 1;
    }

    /**
     * Creates the layout with the horizontal and vertical spacing taken from
     * the FlowLayout styleable attributes.
     * 
     * @param context
     * @param attrs
     */
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);

        this.horizontalSpacing = typedArray.getDimensionPixelSize(0, 1);
        this.verticalSpacing = typedArray.getDimensionPixelSize(1, 1);

        typedArray.recycle();
    }

    /**
     * This is written by onMeasure and read by onLayout, so layout relies on a measure pass having
     * run first. All rows share this one height.
     */
    private int lineHeight = 0;

    /*
     * (non-Javadoc)
     * 
     * @see android.view.ViewGroup#generateDefaultLayoutParams()
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        final int width = r - l;
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();

        for (int i = 0; i < count; i++) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() != GONE) {
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                // A child wraps when its right edge would pass the full width r - l.
                if (xpos + childWidth > width) {
                    xpos = getPaddingLeft();
                    ypos += this.lineHeight;
                }

                child.layout(xpos, ypos, xpos + childWidth, ypos + childHeight);
                xpos += childWidth + this.horizontalSpacing;
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.ViewGroup#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // This only runs with assertions enabled. The width spec size is used directly as the wrap
        // width.
        assert(widthMode != MeasureSpec.UNSPECIFIED);

        final int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        final int count = getChildCount();
        int lineHeight = 0;

        int xPos = getPaddingLeft();
        int lineCount = 1;

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        final int spacing = this.verticalSpacing;

        int childHeightMeasureSpec;
        // Children are bounded by the available height only under AT_MOST. Otherwise their height
        // is unbounded.
        if (heightMode == MeasureSpec.AT_MOST) {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        } else {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), childHeightMeasureSpec);
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                // One height is used for every row: the tallest child plus the vertical spacing.
                // For example, children 40 and 60 high with spacing 4 give 64 per row.
                lineHeight = Math.max(lineHeight, childHeight + spacing);

                if (xPos + childWidth > width) {
                    xPos = getPaddingLeft();
                    lineCount++;
                }

                xPos += childWidth + this.horizontalSpacing;
            }
        }

        this.lineHeight = lineHeight;

        // every row is as high as the tallest child plus the vertical spacing
        final int contentHeight = lineCount * lineHeight;
        int measuredHeight = height;
        // UNSPECIFIED takes the content height, AT_MOST takes the smaller of content and available
        // height, and EXACTLY keeps the given height. For example, 3 rows of 64 give 192.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            measuredHeight = contentHeight;
        } else if (heightMode == MeasureSpec.AT_MOST && contentHeight < height) {
            measuredHeight = contentHeight;
        }

        // The measured width and height add the padding back to the content area.
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(),
                measuredHeight + getPaddingTop() + getPaddingBottom());
    }
}
