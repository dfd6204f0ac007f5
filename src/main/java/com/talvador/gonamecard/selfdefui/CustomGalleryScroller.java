package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Two modes: 0 from startScroll eases over a fixed time, and 1 from fling decelerates at a
 * constant rate. Poll computeScrollOffset each frame, then read getCurrX and getCurrY.
 */
public class CustomGalleryScroller {
private int mode;
    
    /**
     * Current position
     */
    private int currX;
    private int currY;
    
    /**
     * Start position
     */
    private int startX;
    private int startY;
    
    /**
     * Final position
     */
    private int finalX;
    private int finalY;
    
    /**
     * The min and max Xs that can be reached when seeking to solve the fling
     * velocity.
     */
    private int minX;
    private int maxX;
    
    /**
     * The min and max Ys that can be reached when seeking to solve the fling
     * velocity.
     */
    private int minY;
    private int maxY;
    
    /**
     * Start time of the scroll
     */
    private long startTime;
    
    /**
     * Duration of the Scroller
     */
    private int duration;
    
    /**
     * delta movement
     */
    private float deltaX;
    private float deltaY;
    
    private float viscousScale;
    private float viscousNorm;
    
    private boolean finished; 
    
    /**
     * Horizontal unit velocity, vertical unit velocity and initial velocity.
     */
    private float unitX = 0.0f;
    private float unitY = 1.0f;
    private float initialVelocity;
    
    /**
     * The acceleration of deceleration animation
     */
    private final float deceleration;
        
    private Interpolator interpolator;
    private float invDuration;
    
    public CustomGalleryScroller(Context context) {
        this(context, null);
    }
    
    /**
     * For example, density 1.0 and a friction of 0.015 give 160 * 386.0878 * 0.015 ≈ 926.6 px/s².
     */
    public CustomGalleryScroller(Context context, Interpolator interpolator){  
        finished = true;
        this.interpolator = interpolator;
        //density:160 则1dp=1sp=1px 
        final float density = context.getResources().getDisplayMetrics().density;
        
        //pixels per inch times earth gravity in inches per second squared
        deceleration = density * 160.0f * 386.0878f * 
                        ViewConfiguration.getScrollFriction();
    }
    
    //this.viscousScale = 8.0f
    private float viscousFluid(float x) {
        x *= viscousScale;
        if (x < 1.0f) {
            x -= (1.0f - (float)Math.exp(-x));
        } else {
            float start = 0.36787945f;  // 1/e
            x = 1.0f - (float)Math.exp(1.0f - x);
            x = start + x * (1.0f - start);
        }
        x *= viscousNorm;
        return x;
    }
    
    public void abortAnimation() {
        currX = finalX;
        currY = finalY;
        finished = true;
    }
    
    public boolean computeScrollOffset() {
        if (finished) {
            return false;
        }
        
        int timePassed = (int)(AnimationUtils.currentAnimationTimeMillis() - startTime);
        
        if (timePassed < duration) {
            switch (mode) {
            case 0:
                float sc = timePassed * invDuration;  
                // Use the viscous fluid curve unless an interpolator is set
                float interpolatorSc = interpolator == null ? viscousFluid(sc) : interpolator.getInterpolation(sc);
                currX = startX + Math.round(deltaX * interpolatorSc);
                currY = startY + Math.round(deltaY * interpolatorSc);
                // The scroll finishes as soon as the target is reached, even before the duration
                // ends.
                if(currX == finalX && currY == finalY){
                	finished = true;
                }
                break;
            case 1:
                float timePassedSeconds = timePassed / 1000.0f;
                // Distance is v·t - a·t²/2. Its peak is at t = v/a, which equals the fling
                // duration, so the snap to the final point after the duration matches the curve.
                float distance = initialVelocity * timePassedSeconds 
                				- deceleration * timePassedSeconds * timePassedSeconds / 2.0f;
                currX = startX + Math.round(distance * unitX);
                // Pin to minX <= currX <= maxX
                currX = Math.min(currX, maxX);
                currX = Math.max(currX, minX);
                
                currY = startY + Math.round(distance * unitY);
                // Pin to minY <= currY <= maxY
                currY = Math.min(currY, maxY);
                currY = Math.max(currY, minY);
                if(currX == finalX && currY == finalY){
                	finished = true;
                }
                break;
            }
        } else {
            // Past the duration the position snaps to the end and true is returned once more.
            // Later calls return false.
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        return true;
    }
    
    /**
     * The new duration counts from the original start time. invDuration is only used in mode 0.
     */
    public void extendDuration(int extend) {
        int passedTime = timePassed();
        duration = passedTime + extend;
        invDuration = 1.0f / duration;
        finished = false;
    }

    /**
     * The fling lasts until speed reaches zero: v/a seconds over v²/(2a) pixels. For example, 2000
     * px/s with a ≈ 926.6 px/s² gives about 2158 ms and 2158 px. End points are clamped to the
     * given bounds. Zero velocity gives duration 0, so the next computeScrollOffset snaps to the
     * start.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX
    		 , int minY, int maxY) {
        mode = 1;
        finished = false;
        float velocity = (float) Math.hypot(velocityX, velocityY);    
        initialVelocity = velocity;
        duration = (int)(1000 * velocity / deceleration); // Duration in ms
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        //velocity may be zero,i.e. the finger does not move from press to release
        unitX = velocity == 0 ? 1.0f : velocityX / velocity;
        unitY = velocity == 0 ? 1.0f : velocityY / velocity;
        int distance = (int) (velocity * velocity / (2 * deceleration));
        
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;   
        finalX = Math.round(distance * unitX) + startX;
        //possible to fly too fast that distance exceeds the range
        finalX = Math.min(finalX, this.maxX);
        finalX = Math.max(finalX, this.minX);
        
        finalY = Math.round(distance * unitY) + startY;
        finalY = Math.min(finalY, this.maxY);
        finalY = Math.max(finalY, this.minY);
    }
    
    /**
     * Unlike abortAnimation, this leaves the current position where it is.
     */
    public final void forceFinished(boolean finished) {
        this.finished = finished;
    }
    
    /**
     * Returns how long the scroll event will take, in milliseconds.
     *
     * @return The duration of the scroll in milliseconds.
     */
    public final int getDuration() {
        return duration;
    }
    
    /**
     * Returns the current X offset in the scroll.
     *
     * @return The new X offset as an absolute distance from the origin.
     */
    public final int getCurrX() {
        return currX;
    }
    
    /**
     * Returns the current Y offset in the scroll.
     *
     * @return The new Y offset as an absolute distance from the origin.
     */
    public final int getCurrY() {
        return currY;
    }
    
    /**
     * Returns the current velocity.
     *
     * @return The original velocity less the deceleration. Result may be
     * negative.
     */
    public float getCurrVelocity() {
        return initialVelocity -
                deceleration * timePassed() / 1000.0f;
    }

    /**
     * Returns the X starting position.
     *
     * @return The original X position from which the scroll started.
     */
    public final int getStartX() {
        return startX;
    }
    
    /**
     * Returns the Y starting position.
     *
     * @return The original Y position from which the scroll started.
     */
    public final int getStartY() {
        return startY;
    }
    
    /**
     * Returns the final X position.
     *
     * @return The final X position for the scroll.
     */
    public final int getFinalX() {
        return finalX;
    }
    
    /**
     * Returns the final Y position.
     *
     * @return The final Y position for the scroll.
     */
    public final int getFinalY() {
        return finalY;
    }
    
    /**
     * Returns whether the scroller has finished scrolling.
     *
     * @return True if the scroller has finished scrolling, false otherwise.
     */
    public final boolean isFinished() {
        return finished;
    }
    
    /**
     * Sets the final X position for the scroller to the supplied value.
     *
     * @param newX The new X position for the end of the scroll.
     */
    public void setFinalX(int newX) {
        // deltaX only drives mode 0. A fling keeps its own curve and reaches finalX only by the
        // snap at the end of the duration.
        finalX = newX;
        deltaX = finalX - startX;
        finished = false;
    }
    
    /**
     * Sets the final Y position for the scroller to the supplied value.
     *
     * @param newY The new Y position for the end of the scroll.
     */
    public void setFinalY(int newY) {
        finalY = newY;
        deltaY = finalY - startY;
        finished = false;
    }
    
    /**
     * Uses a default duration of 250 ms.
     */
    public void startScroll(int startX, int startY, int dx, int dy) {
        startScroll(startX, startY, dx, dy, 250);
    }
    
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mode = 0;
        finished = false;
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        finalX = startX + dx;
        finalY = startY + dy;
        deltaX = dx;
        deltaY = dy;
        invDuration = 1.0f / duration;
        
        // This controls the viscous fluid effect (how much of it)
        viscousScale = 8.0f;
        // must be set to 1.0 (used in viscousFluid())
        viscousNorm = 1.0f;
        // viscousNorm must be 1 while viscousFluid(1) is evaluated, so the raw end value becomes
        // the divisor. With scale 8 that value is about 0.99942, giving a norm of about 1.00058,
        // so the curve ends exactly at 1.
        viscousNorm = 1.0f / viscousFluid(1.0f);
    }
    
    /**
     * Returns the time elapsed since the beginning of the scrolling.
     *
     * @return The elapsed time in milliseconds.
     */
    public int timePassed() {
        return (int)(AnimationUtils.currentAnimationTimeMillis() - startTime);
    }

}
