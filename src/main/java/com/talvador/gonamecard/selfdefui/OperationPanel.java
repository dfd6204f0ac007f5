/*
 * Lets a GridView size itself to fit its content instead of scrolling. The overridden setters copy
 * column count, spacing, column width and stretch mode into fields, because updateColumnLayout
 * works from those copies. In onMeasure the normal GridView pass runs first. Then
 * updateColumnLayout works out the real column count and item width for the available width, and
 * measureRowHeight measures each row's children at that width. With an AT_MOST height the rows are
 * summed until the limit is reached, with UNSPECIFIED only the first row counts, and with EXACTLY
 * the given height is kept.
 */
package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;

public class OperationPanel extends GridView {
    private int numColumns;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int columnWidth;
    private int stretchMode;
    private int stretchSpacing = 0;
    /**
     * Stays -1 until updateColumnLayout runs. measureRowHeight divides positions by it, so
     * onMeasure computes the layout before measuring any row.
     */
    private int actualNumColumns = -1;
    /**
     * Width each child is measured at. It is set by updateColumnLayout, and onMeasure also reads
     * it for an UNSPECIFIED width.
     */
    private int itemWidth;

    public OperationPanel(Context context) {
        super(context);
        // Reads back the mode GridView holds after construction, so the field matches it even when
        // setStretchMode was never called.
        this.stretchMode = getStretchMode();
    }

    public OperationPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.stretchMode = getStretchMode();
    }

    public OperationPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.stretchMode = getStretchMode();
    }

    // Tallest child height in the row that contains startPosition
    private int measureRowHeight(int startPosition) {
        // Rounds down to the first position of the row, e.g. with 3 columns position 7 gives 6,
        // and the row ends at min(9, count).
        int startPosition2 = startPosition - startPosition % actualNumColumns;
        final Adapter adapter = getAdapter();
        int endPosition = Math.min(actualNumColumns + startPosition2, getCount());

        View child = null;
        int h = 0;

        int childHeight;
        for (int i = startPosition2; i < endPosition; i++) {

            // Reuses an attached child when there is one; otherwise the adapter builds a fresh
            // view with no convertView and no parent.
            child = getChildAt(i);
            if (child == null)
                child = adapter.getView(i, null, null);

            if (child == null) {
                childHeight = 0;
            } else {
                AbsListView.LayoutParams lp = (AbsListView.LayoutParams) child.getLayoutParams();
                if (lp == null) {
                    // A new view may have no params, and the measure specs below need lp.width and
                    // lp.height.
                    lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                    child.setLayoutParams(lp);
                }
                // Height is UNSPECIFIED unless lp.height is a fixed size, so the child reports its
                // natural height.
                int hms = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.height);
                int wms = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
                // Starts from an EXACTLY itemWidth spec and lets lp.width adjust it, so children
                // are measured at the column width computed for this pass.
                wms = getChildMeasureSpec(wms, 0, lp.width);
                child.measure(wms, hms);
                childHeight = child.getMeasuredHeight();
                // The row is as tall as its tallest child; a null view adds 0.
                if (childHeight > h) {
                    h = childHeight;
                }
            }
        }
        return h;
    }

    private void updateColumnLayout(int layoutWidth) {
        final int hSpace = this.horizontalSpacing;
        final int stretchMode = this.stretchMode;
        final int numColumns = this.numColumns;
        final int columWidth = this.columnWidth;
        // -1 is GridView.AUTO_FIT, where as many columns fit as the width allows. E.g. width 460,
        // column 100 and spacing 10 give (460+10)/(100+10) = 4.
        if (numColumns == -1) {
            if (columWidth > 0) {
                actualNumColumns = (layoutWidth + hSpace) / (columWidth + hSpace);
            } else {
                // With no column width to divide by, auto-fit falls back to 2 columns.
                actualNumColumns = 2;
            }
        } else {
            actualNumColumns = numColumns;
        }
        // Keeps at least one column so later divisions and the row stepping in onMeasure never use
        // zero or a negative count.
        if (actualNumColumns <= 0)
            actualNumColumns = 1;
        switch (stretchMode) {
            case NO_STRETCH:
                itemWidth = columWidth;
                stretchSpacing = hSpace;
                break;
            default:
                // Width left after the columns and the gaps between them, e.g. 460 - 4*100 - 3*10
                // = 30.
                int spaceLeft = layoutWidth - actualNumColumns * columWidth - (actualNumColumns - 1) * hSpace;

                switch (stretchMode) {
                    case STRETCH_SPACING:
                        itemWidth = columWidth;
                        if (actualNumColumns > 1) {
                            // Shares the leftover among the inner gaps, e.g. 10 + 30/3 = 20.
                            stretchSpacing = hSpace + spaceLeft / (actualNumColumns - 1);
                        } else {
                            stretchSpacing = hSpace + spaceLeft;
                        }
                        break;
                    case STRETCH_COLUMN_WIDTH:
                        // Shares the leftover among the columns, e.g. 30/4 + 100 = 107 with
                        // integer division.
                        itemWidth = spaceLeft / actualNumColumns + columWidth;
                        stretchSpacing = hSpace;
                        break;
                    case STRETCH_SPACING_UNIFORM:
                        itemWidth = columWidth;
                        if (actualNumColumns > 1) {
                            // Divides the leftover by columns + 1, the number of gaps once both
                            // outer edges are counted.
                            stretchSpacing = hSpace + spaceLeft / (actualNumColumns + 1);
                        } else {
                            stretchSpacing = hSpace + spaceLeft;
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal GridView pass runs first; setMeasuredDimension at the end replaces its
        // result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int mw = MeasureSpec.getMode(widthMeasureSpec);
        final int mh = MeasureSpec.getMode(heightMeasureSpec);
        final int ws = MeasureSpec.getSize(widthMeasureSpec);
        final int hs = MeasureSpec.getSize(heightMeasureSpec);
        final int listPadding1 = getListPaddingLeft();
        final int listPadding2 = getListPaddingRight();
        final int listPadding3 = getListPaddingTop();
        final int listPadding4 = getListPaddingBottom();

        int w;
        if (mw == MeasureSpec.UNSPECIFIED) {
            if (itemWidth > 0) {
                // Uses itemWidth from the previous pass, because updateColumnLayout runs only
                // after the width is chosen; on the first pass itemWidth is 0, so only the padding
                // counts.
                w = itemWidth + listPadding1 + listPadding2;
            } else {
                w = listPadding1 + listPadding2;
            }
            w += getVerticalScrollbarWidth();
        } else {
            w = ws;
        }
        // The columns are laid out inside the list padding, so the padding is taken off before
        // computing them.
        updateColumnLayout(w - listPadding1 - listPadding2);
        int h = hs;
        final int ah = getAdapter() == null ? 0 : getAdapter().getCount();
        if (mh == MeasureSpec.UNSPECIFIED) {
            // Without a height limit only the first row is measured, plus room for the top and
            // bottom fading edges.
            h = listPadding3 + listPadding4 + measureRowHeight(0) + getVerticalFadingEdgeLength() * 2;
        } else if (mh == MeasureSpec.AT_MOST) {
            h = listPadding3 + listPadding4;
            int size = 0;
            int rowHeight = 0;
            final int step = actualNumColumns;
            // Steps one row at a time. E.g. 5 items, 2 columns, 40px rows, spacing 8 and no
            // padding give 48, then 96, then 136.
            for (int i = 0; i < ah; i += step) {
                rowHeight = measureRowHeight(i);
                size = h + rowHeight;

                // Spacing goes only between rows, not after the last one.
                if (i + step < ah)
                    size += verticalSpacing;
                h = size;
                // Stops once the limit is reached and clamps to it; an EXACTLY height skips both
                // branches and keeps hs.
                if (size >= hs) {
                    h = hs;
                    break;
                }
            }
        }
        setMeasuredDimension(w, h);
    }

    @Override
    public void setColumnWidth(int columnWidth) {
        super.setColumnWidth(columnWidth);
        // updateColumnLayout reads this copy rather than the value held by GridView.
        this.columnWidth = columnWidth;
    }

    @Override
    public void setHorizontalSpacing(int horizontalSpacing) {
        super.setHorizontalSpacing(horizontalSpacing);
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // -1 here selects auto-fit in updateColumnLayout.
        this.numColumns = numColumns;
    }


    @Override
    public void setStretchMode(int stretchMode) {
        super.setStretchMode(stretchMode);
        this.stretchMode = stretchMode;
    }

    @Override
    public void setVerticalSpacing(int verticalSpacing) {
        super.setVerticalSpacing(verticalSpacing);
        this.verticalSpacing = verticalSpacing;
    }
}
