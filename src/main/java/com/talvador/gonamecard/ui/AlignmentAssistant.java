/*
 * Snaps a dragged element to nearby guides and records the guide lines to show while it moves.
 * init attaches one shared move listener to every child of a container, and the container
 * callbacks keep that listener on children that are added or removed later. alignElement compares
 * the element's edges and centers with the container center and with each sibling. It shifts the
 * element by the smallest offset found on each axis and stores a path for every guide it accepts.
 * draw paints those paths on the card view's canvas until clearLines empties the list.
 */
package com.talvador.gonamecard.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

public class AlignmentAssistant implements ElementContainer.onElementChangedListener {
    private CardView mCardView;
    /**
     * Set up in init as an anti-aliased 2-pixel stroke, so it has default settings until init
     * runs.
     */
    private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ElementContainer mContainer;
    /**
     * Gates draw: alignElement sets this only after it has collected at least one line, and
     * clearLines resets it.
     */
    private boolean mHasLines = false;
    private ArrayList<Path> mLines = new ArrayList<Path>();
    /**
     * A single listener instance is shared by every child, so attaching and detaching it needs no
     * per-element state here.
     */
    private Element.onScaleOrMoveListener mMoveListener = new AlignmentMoveListener(this);
    /**
     * Scratch state for one alignElement call: the smallest snap offset found so far on each axis,
     * with Integer.MAX_VALUE meaning no candidate yet.
     */
    private int mMinDeltaX;
    private int mMinDeltaY;

    public AlignmentAssistant(CardView cardView) {
        mCardView = cardView;
    }

    /**
     * Must run before alignElement, which reads the container's bounds and children without a null
     * check.
     */
    public void init(ElementContainer container) {
        mContainer = container;
        if (mContainer != null) {
            mContainer.setOnElementChangedListener(this);
            int len = mContainer.getChildCount();
            for (int i = 0; i < len; i ++) {
                Element ele = mContainer.getChild(i);
                ele.setOnScaleOrMoveListener(mMoveListener);
            }
        }
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2f);
        mLinePaint.setColor(0xFFFFA200);
    }

    @Override
    public void onElementAdded(Element ele) {
        ele.setOnScaleOrMoveListener(mMoveListener);
    }

    @Override
    public void onElementRemoved(Element ele) {
        ele.setOnScaleOrMoveListener(null);
    }

    private void addLine(int startX, int startY, int endX, int endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        mLines.add(path);
    }

    private boolean isWithinSnapRange(int delta) {
        // Accepts an offset of up to 5 pixels in either direction, so a delta of -5 snaps and a
        // delta of 6 does not.
        return Math.abs(delta) >= 0 && Math.abs(delta) <= 5;
    }

    /**
     * The difference is the distance the element must move, with a positive value meaning right or
     * down.
     */
    private boolean isAligned(int value1, int value2) {
        return isWithinSnapRange(value1 - value2);
    }

    private boolean updateMinDeltaX(int deltaX) {
        // The comparison is strict, so on a tie the earlier candidate wins: the container center
        // beats a sibling, and earlier children beat later ones.
        if (Math.abs(deltaX) < Math.abs(mMinDeltaX)) {
            mMinDeltaX = deltaX;
            return true;
        }
        return false;
    }

    private boolean updateMinDeltaY(int deltaY) {
        if (Math.abs(deltaY) < Math.abs(mMinDeltaY)) {
            mMinDeltaY = deltaY;
            return true;
        }
        return false;
    }

    /**
     * Snaps the element to the container center and to the edges and centers
     * of the other children, collecting the guide lines to draw.
     */
    void alignElement(Element ele) {
        // Drops the lines from the previous move first and requests a redraw, so stale guides
        // disappear even when nothing snaps this time.
        clearLines();
        int lLeft = mContainer.getLeft();
        int lTop = mContainer.getTop();
        int lRight = mContainer.getRight();
        int lBottom = mContainer.getBottom();
        int lCenterX = (lLeft + lRight) / 2;
        int lCenterY = (lTop + lBottom) / 2;

        int left = ele.getLeft();
        int top = ele.getTop();
        int right = ele.getRight();
        int bottom = ele.getBottom();
        int centerX = (left + right) / 2;
        int centerY = (top + bottom) / 2;
        boolean updated = false;

        // Starting at the largest int lets the first candidate within range always count as the
        // best so far.
        mMinDeltaX = mMinDeltaY = Integer.MAX_VALUE;
        // Only the first matching feature, in the order left, center, right, is tested against the
        // container center, even if a later one is closer.
        if (isAligned(lCenterX, left)) {
            updated = updateMinDeltaX(lCenterX - left);
        } else if (isAligned(lCenterX, centerX)) {
            updated = updateMinDeltaX(lCenterX - centerX);
        } else if (isAligned(lCenterX, right)) {
            updated = updateMinDeltaX(lCenterX - right);
        }
        if (updated) {
            // The container-center guide spans the container's full height; the horizontal one
            // below spans its full width.
            addLine(lCenterX, lTop, lCenterX, lBottom);
            updated = false;
        }

        if (isAligned(lCenterY, top)) {
            updated = updateMinDeltaY(lCenterY - top);
        } else if (isAligned(lCenterY, centerY)) {
            updated = updateMinDeltaY(lCenterY - centerY);
        } else if (isAligned(lCenterY, bottom)) {
            updated = updateMinDeltaY(lCenterY - bottom);
        }
        if (updated) {
            addLine(lLeft, lCenterY, lRight, lCenterY);
            updated = false;
        }

        int len = mContainer.getChildCount();
        for (int i = 0; i < len; i ++) {
            Element e = mContainer.getChild(i);
            if (e == ele) {
                continue;
            }
            int eCenterX = (e.getLeft() + e.getRight()) / 2;
            int eCenterY = (e.getTop() + e.getBottom()) / 2;
            int eLeft = e.getLeft();
            int eTop = e.getTop();
            int eRight = e.getRight();
            int eBottom = e.getBottom();

            // A line is added whenever a candidate improves the minimum, and lines from weaker
            // earlier candidates stay in the list, so several guides can show while only the
            // smallest offset is applied.
            if (isAligned(eLeft, left)) {
                updated = updateMinDeltaX(eLeft - left);
            } else if (isAligned(eLeft, right)) {
                updated = updateMinDeltaX(eLeft - right);
            }
            if (updated) {
                // Sibling guides run 15 pixels past the combined span of both elements, so they
                // visibly cover each of them.
                addLine(eLeft, Math.min(eTop, top) - 15, eLeft,
                        Math.max(eBottom, bottom) + 15);
                updated = false;
            }

            if (isAligned(eCenterX, centerX)) {
                updated = updateMinDeltaX(eCenterX - centerX);
            }
            if (updated) {
                addLine(eCenterX, Math.min(eTop, top) - 15, eCenterX,
                        Math.max(eBottom, bottom) + 15);
                updated = false;
            }

            if (isAligned(eRight, left)) {
                updated = updateMinDeltaX(eRight - left);
            } else if (isAligned(eRight, right)) {
                updated = updateMinDeltaX(eRight - right);
            }
            if (updated) {
                addLine(eRight, Math.min(eTop, top) - 15, eRight,
                        Math.max(eBottom, bottom) + 15);
                updated = false;
            }

            if (isAligned(eTop, top)) {
                updated = updateMinDeltaY(eTop - top);
            } else if (isAligned(eTop, bottom)) {
                updated = updateMinDeltaY(eTop - bottom);
            }
            if (updated) {
                addLine(Math.min(eLeft, left) - 15, eTop,
                        Math.max(eRight, right) + 15, eTop);
                updated = false;
            }

            if (isAligned(eCenterY, centerY)) {
                updated = updateMinDeltaY(eCenterY - centerY);
            }
            if (updated) {
                addLine(Math.min(eLeft, left) - 15, eCenterY,
                        Math.max(eRight, right) + 15, eCenterY);
                updated = false;
            }

            if (isAligned(eBottom, top)) {
                updated = updateMinDeltaY(eBottom - top);
            } else if (isAligned(eBottom, bottom)) {
                updated = updateMinDeltaY(eBottom - bottom);
            }
            if (updated) {
                addLine(Math.min(eLeft, left) - 15, eBottom,
                        Math.max(eRight, right) + 15, eBottom);
                updated = false;
            }
        }

        // An axis with no candidate gets a zero shift, so the element can snap on one axis alone.
        int deltaX = mMinDeltaX == Integer.MAX_VALUE ? 0 : mMinDeltaX;
        int deltaY = mMinDeltaY == Integer.MAX_VALUE ? 0 : mMinDeltaY;

        // For example, a container center at 400 and an element left at 397 give an X offset of 3,
        // so the element is laid out 3 pixels to the right and its left edge lands on 400.
        if (mMinDeltaX != Integer.MAX_VALUE || mMinDeltaY != Integer.MAX_VALUE) {
            ele.layout(left + deltaX, top + deltaY, right + deltaX, bottom + deltaY);
        }
        
        // Redraws only when there is something to show; clearLines has already requested a redraw
        // for the empty case.
        if (mLines.size() != 0) {
            mHasLines = true;
            mCardView.drawSnapLine();
        }
    }

    public void clearLines() {
        mHasLines = false;
        mLines.clear();
        mCardView.drawSnapLine();
    }

    /**
     * Draw all align lines.
     */
    public void draw(Canvas canvas) {
        // save and restore bracket the loop so this drawing leaves the canvas state unchanged for
        // the caller.
        if (mHasLines) {
            canvas.save();
            int len = mLines.size();
            for (int i = 0; i < len; i ++) {
                canvas.drawPath(mLines.get(i), mLinePaint);
            }
            canvas.restore();
        }
    }
}
