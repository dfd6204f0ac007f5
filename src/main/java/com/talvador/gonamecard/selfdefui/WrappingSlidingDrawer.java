/*
 * Slides a content child in and out from one of four edges, with a handle child the user drags or
 * taps. Touches on the handle pass through DrawerTouchListener and a GestureDetector to
 * DrawerGestureListener, which stores the drag in offsetX and offsetY; dispatchDraw shifts the
 * children by them, and DrawerSettleRunnable then animates to rest, with DrawerAnimationListener
 * calling completeOpen or completeClose. The state field sequences these steps, and a closed
 * drawer keeps its content GONE. The handle and content are found by id in onFinishInflate, which
 * must run before any other method touches them.
 */
package com.talvador.gonamecard.selfdefui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talvador.gonamecard.R;

public class WrappingSlidingDrawer extends LinearLayout {
   /**
    * Edge values for position; the code also compares position with the raw numbers 0 and 2.
    */
   public static final int TOP = 0;
   public static final int BOTTOM = 1;
   public static final int LEFT = 2;
   public static final int RIGHT = 3;
   private Drawable openedHandle;
   private Drawable closedHandle;
   private WrappingSlidingDrawer.onDrawerListener drawerListener;
   private View handle;
   View content;
   boolean locked;
   /**
    * Slide length in milliseconds; 0 makes taps toggle without animation.
    */
   int animationDuration;
   private int handleId;
   private int contentId;
   private float offsetFraction;
   int position;
   /**
    * IDLE, PREPARE_TO_ANIMATE, TRACKING, FLINGING or ANIMATING; dispatchDraw and the listeners
    * branch on it.
    */
   ScrollState state;
   private boolean layoutPending;
   boolean opened;
   GestureDetector gestureDetector;
   DrawerGestureListener gestureListener;
   Runnable settleRunnable = new DrawerSettleRunnable(this);
   Animation.AnimationListener animationListener = new DrawerAnimationListener(this);
   float velocity;
   float offsetX;
   float offsetY;
   /**
    * LinearLayout.VERTICAL for TOP and BOTTOM, 2 otherwise; set by applyPosition.
    */
   int orientation;
   /**
    * Measured content size, refreshed on each layout; 0 before the first one, which makes the
    * settle step toggle without animation.
    */
   int contentWidth;
   int contentHeight;
   private OnTouchListener touchListener = new DrawerTouchListener(this);

   public WrappingSlidingDrawer(Context context, AttributeSet attrs) {
      super(context, attrs);
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Drawer);
      this.openedHandle = a.getDrawable(4);
      this.closedHandle = a.getDrawable(5);
      this.animationDuration = a.getInteger(0, 0);
      this.handleId = a.getResourceId(2, 0);
      if (this.handleId == 0) {
         throw new IllegalArgumentException("The handle attribute is required and must refer to a valid child.");
      } else {
         this.contentId = a.getResourceId(3, 0);
         if (this.contentId == 0) {
            throw new IllegalArgumentException("The content attribute is required and must refer to a valid child.");
         } else {
            // Position defaults to 3, RIGHT; fractions outside 0 to 1 fall back to 0.
            this.position = a.getInteger(1, 3);
            this.offsetFraction = a.getFraction(6, 0, 1, 0.0F);
            if (this.offsetFraction < 0.0F || this.offsetFraction > 1.0F) {
               this.offsetFraction = 0.0F;
            }

            this.state = ScrollState.IDLE;
            this.opened = false;
            this.gestureListener = new DrawerGestureListener(this);
            this.gestureDetector = new GestureDetector(this.gestureListener);
            // With long press off, holding the handle still before dragging keeps delivering
            // scroll events.
            this.gestureDetector.setIsLongpressEnabled(false);
            a.recycle();
         }
      }
   }

   /**
    * Visibility and handle background are set on every call, but state and the listener change
    * only when opened flips, so repeated calls notify once.
    */
   void completeOpen() {
      this.content.setVisibility(View.VISIBLE);
      if (this.openedHandle != null) {
         this.handle.setBackgroundDrawable(this.openedHandle);
      }

      if (!this.opened) {
         this.opened = true;
         this.state = ScrollState.IDLE;
         if (this.drawerListener != null) {
            this.drawerListener.onDrawerOpened();
         }
      }

   }

   void completeClose() {
      this.content.setVisibility(View.GONE);
      if (this.closedHandle != null) {
         this.handle.setBackgroundDrawable(this.closedHandle);
      }

      if (this.opened) {
         this.opened = false;
         this.state = ScrollState.IDLE;
         if (this.drawerListener != null) {
            this.drawerListener.onDrawerClosed();
         }
      }

   }

   /**
    * Called on each down: a closed drawer's content becomes visible so it can be dragged, and
    * dispatchDraw keeps it shifted out by its own size until tracking starts.
    */
   void prepareTouch() {
      if (this.state == ScrollState.IDLE) {
         this.state = ScrollState.PREPARE_TO_ANIMATE;
         if (!this.opened) {
            this.content.setVisibility(View.VISIBLE);
         }
      }

   }

   /**
    * Ignored while animating or already closed; with state PREPARE_TO_ANIMATE the posted settle
    * step slides the full length.
    */
   public void animateClose() {
      if (this.state != ScrollState.ANIMATING && this.opened) {
         this.state = ScrollState.PREPARE_TO_ANIMATE;
         this.content.setVisibility(View.VISIBLE);
         if (this.drawerListener != null) {
            this.drawerListener.beforeClosing();
         }

         this.post(this.settleRunnable);
      }

   }

   public void animateOpen() {
      if (this.state != ScrollState.ANIMATING && !this.opened) {
         this.state = ScrollState.PREPARE_TO_ANIMATE;
         this.content.setVisibility(View.VISIBLE);
         if (this.drawerListener != null) {
            this.drawerListener.beforeOpening();
         }

         this.post(this.settleRunnable);
      }

   }

   public void animateToggle() {
      if (this.isOpened()) {
         this.animateClose();
      } else {
         this.animateOpen();
      }

   }

   /**
    * Closes at once, without animation, after calling beforeClosing.
    */
   public void close() {
      if (this.opened) {
         if (this.drawerListener != null) {
            this.drawerListener.beforeClosing();
         }

         this.completeClose();
         this.invalidate();
      }

   }

   @Override
   protected void dispatchDraw(Canvas canvas) {
      canvas.save();
      this.getWidth();
      this.getHeight();
      // A closed drawer readying a touch is drawn shifted by the full content size toward its
      // edge, negative for TOP and LEFT, so the newly visible content still sits outside.
      if (this.state == ScrollState.PREPARE_TO_ANIMATE && !this.opened) {
         if (this.orientation == 1) {
            canvas.translate(0.0F, (float)(this.position == 0 ? -this.contentHeight : this.contentHeight));
         } else {
            canvas.translate((float)(this.position == 2 ? -this.contentWidth : this.contentWidth), 0.0F);
         }
      } else if (this.state == ScrollState.TRACKING) {
         // During a drag the children follow the tracked offsets.
         canvas.translate(this.offsetX, this.offsetY);
      }

      super.dispatchDraw(canvas);
      canvas.restore();
   }

   public View getContent() {
      return this.content;
   }

   public View getHandle() {
      return this.handle;
   }

   public int getPosition() {
      return this.position;
   }

   public boolean isLocked() {
      return this.locked;
   }

   public boolean isOpened() {
      return this.opened;
   }

   public void lock() {
      this.locked = true;
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      this.handle = this.findViewById(this.handleId);
      if (this.handle == null) {
         throw new IllegalArgumentException("The handle attribute is must refer to an existing child.");
      } else {
         this.handle.setOnTouchListener(this.touchListener);
         if (this.closedHandle != null) {
            this.handle.setBackgroundDrawable(this.closedHandle);
         }

         this.content = this.findViewById(this.contentId);
          if (this.content == null) {
            throw new IllegalArgumentException("The content attribute is must refer to an existing child.");
         } else {
            // Gravity waits for the first onLayout, when layout params exist; updateGravity casts
            // them to FrameLayout.LayoutParams, so the parent must be a FrameLayout.
            this.applyPosition(this.position);
            this.layoutPending = true;
         }
      }
   }

   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      super.onLayout(changed, l, t, r, b);
      if (this.layoutPending) {
         this.updateGravity();
         this.layoutPending = false;
      }

      this.contentWidth = this.content.getMeasuredWidth();
      this.contentHeight = this.content.getMeasuredHeight();
   }

   public void open() {
      if (!this.opened) {
         if (this.drawerListener != null) {
            this.drawerListener.beforeOpening();
         }

         this.completeOpen();
         this.invalidate();
      }

   }

   public void setClosedHandle(Drawable drawable) {
      this.closedHandle = drawable;
      this.updateHandleBackground();
      this.invalidate();
   }

   /**
    * Ignores null and the current content. A new view without layout params fills the cross axis
    * and wraps along the slide axis, takes the old content id so later lookups find it, and is
    * hidden again by applyPosition if the drawer is closed.
    */
   public void setContent(View content) {
      if (content != null && this.content != content) {
         if (content.getLayoutParams() == null) {
            content.setLayoutParams(this.orientation == 2 ?
               new LinearLayout.LayoutParams(-2, -1) :
               new LinearLayout.LayoutParams(-1, -2));
         }

         this.content.dispatchWindowFocusChanged(false);
         this.removeView(this.content);
         content.setId(this.contentId);
         content.setVisibility(VISIBLE);
         this.content = content;
         this.applyPosition(this.position);
         this.content.dispatchWindowFocusChanged(true);
         this.invalidate();
      }
   }

   public void setDrawerListener(WrappingSlidingDrawer.onDrawerListener drawerListener) {
      this.drawerListener = drawerListener;
   }

   public void setOpenedHandle(Drawable drawable) {
      this.openedHandle = drawable;
      this.updateHandleBackground();
      this.invalidate();
   }

   /**
    * Rebuilds the child order and gravity only when the edge changes.
    */
   public void setPosition(int position) {
      if (this.position != position) {
         this.position = position;
         this.applyPosition(position);
         this.updateGravity();
         this.invalidate();
      }

   }

   private void updateGravity() {
      FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)this.getLayoutParams();
      // LEFT docks to the left, every other position to the right, always centered vertically.
      lp.gravity = this.position == 2 ? Gravity.LEFT : Gravity.RIGHT;
      lp.gravity |= Gravity.CENTER_VERTICAL;
      this.setLayoutParams(lp);
      this.invalidate();
   }

   private void applyPosition(int position) {
      // Any orientation other than vertical is stored as 2 and treated as horizontal.
      this.orientation = position == 0 ||
        position == 1 ? VERTICAL : 2;
      this.setOrientation(this.orientation);
      // Re-adding both children puts the content at the outer edge and the handle inward: content
      // first for LEFT and TOP, handle first otherwise.
      this.removeView(this.handle);
      this.removeView(this.content);
      if (this.position == 2 || this.position == 0) {
         this.addView(this.content);
         this.addView(this.handle);
      } else {
         this.addView(this.handle);
         this.addView(this.content);
      }

      if (!this.opened) {
         this.content.setVisibility(View.GONE);
      }
   }

   public void toggle() {
      if (this.isOpened()) {
         this.close();
      } else {
         this.open();
      }

   }

   public void unlock() {
      this.locked = false;
   }

   /**
    * Example: clamp(-350, -300, 0) gives -300.
    */
   final float clamp(float value, int min, int max) {
      return Math.min(Math.max(value, (float)min), (float)max);
   }

   /**
    * Applies the drawable for the current state even when it is null, which clears the background.
    */
   private void updateHandleBackground() {
      if (this.isOpened()) {
         this.handle.setBackgroundDrawable(this.openedHandle);
      } else {
         this.handle.setBackgroundDrawable(this.closedHandle);
      }

   }

   /**
    * The before calls come only from open, close, animateOpen and animateClose, not from drags;
    * onDrawerOpened and onDrawerClosed come from completeOpen and completeClose when opened flips.
    */
   public interface onDrawerListener {
      void beforeOpening();

      void onDrawerOpened();

      void beforeClosing();

      void onDrawerClosed();
   }
}
