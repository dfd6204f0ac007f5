package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.talvador.gonamecard.R;

/**
 * A seek bar whose range runs from a configurable minimum value to a
 * configurable maximum value.
 */
public class FlexibleSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private int maxValue;
    private int minValue;
    /**
     * The raw SeekBar progress equals value + offset, with offset = -minValue. For example, min
     * -10 and max 10 give raw 0..20, and a value of 5 is stored as raw 15.
     */
    private int offset;
    private int progress;
    private OnFlexibleSeekBarChangeListener listener;

    /**
     * Listener notified about changes of a {@link FlexibleSeekBar}.
     */
    public interface OnFlexibleSeekBarChangeListener {
        /**
         * Notification that the value has changed.
         * 
         * @param seekBar
         * @param progress
         * @param fromUser
         */
        public void onProgressChanged(FlexibleSeekBar seekBar, int progress, boolean fromUser);

        /**
         * Notification that the user has started a touch gesture.
         * 
         * @param seekBar
         */
        public void onStartTrackingTouch(FlexibleSeekBar seekBar);

        /**
         * Notification that the user has finished a touch gesture.
         * 
         * @param seekBar
         */
        public void onStopTrackingTouch(FlexibleSeekBar seekBar);
    }

    /**
     * @param context
     * @param attrs
     */
    public FlexibleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlexibleSeekBar);

        // The attributes are read by index in styleable order. When they are absent, the range is
        // 0..100.
        minValue = typedArray.getInteger(0, 0);
        maxValue = typedArray.getInteger(1, 100);
        offset = 0 - minValue;

        // SeekBar's own range always starts at 0, so only the span max - min is given to it as the
        // maximum.
        super.setMax(maxValue - minValue);

        // The bar listens to itself so it can translate raw progress before forwarding to the
        // flexible listener.
        setOnSeekBarChangeListener(this);
    }

    /**
     * Gets the maximum value of this seek bar.
     * 
     * @return the maximum value
     */
    public int getMaxValue() {
        return this.maxValue;
    }

    /**
     * Gets the minimum value of this seek bar.
     * 
     * @return the minimum value
     */
    public int getMinValue() {
        return this.minValue;
    }

    /**
     * Gets the current progress of this seek bar.
     * 
     * @return the progress
     */
    public int getProgressValue() {
        return this.progress;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android
     * .widget.SeekBar, int, boolean)
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The raw progress is converted back by subtracting the offset. For example, raw 15
        // with min -10 gives 5.
        this.progress = progress - this.offset;
        if (this.listener != null) {
            this.listener.onProgressChanged(this, this.progress, fromUser);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android
     * .widget.SeekBar)
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (this.listener != null) {
            this.listener.onStartTrackingTouch(this);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android
     * .widget.SeekBar)
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.listener != null) {
            this.listener.onStopTrackingTouch(this);
        }
    }

    /**
     * Sets the maximum value of this seek bar.
     * 
     * @param maxValue
     *            the maximum value
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        super.setMax(this.maxValue - this.minValue);
    }

    /**
     * Sets the minimum value of this seek bar.
     * 
     * @param minValue
     *            the minimum value
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // The offset has to follow minValue, or values read and written afterwards would be
        // shifted.
        this.offset = 0 - this.minValue;

        // The span is recomputed with the current maxValue, so the two setters can be called in
        // either order.
        super.setMax(this.maxValue - this.minValue);
    }

    /**
     * Sets a listener on this seek bar.
     * 
     * @param listener
     *            the listener to set
     */
    public void setOnFlexibleSeekBarChangeListener(OnFlexibleSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the value of this seek bar's progress. The value to set (progress)
     * must be between the maximum value and the minimum value, if not, the
     * value will be normalized to one of the boundaries.
     * 
     * @param progress
     *            the new progress of the seek bar
     */
    public void setProgressValue(int progress) {
        if (progress < this.minValue) {
            progress = this.minValue;
        }

        this.progress = progress > this.maxValue ? this.maxValue : progress;

        // The clamped value is turned back into raw progress, so min maps to 0 and max maps to max
        // - min.
        super.setProgress(this.progress + this.offset);
    }

}
