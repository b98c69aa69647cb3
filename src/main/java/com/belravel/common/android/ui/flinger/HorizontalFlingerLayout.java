/*
 * A horizontal scroller whose children sit side by side in one inner LinearLayout, and which
 * settles on a child's left edge after a gesture. Touches go to a GestureDetector: drags scroll
 * with the finger, a fast fling moves to the neighbouring child, and a release that no gesture
 * consumed snaps to the nearest edge. Child edges are recorded on each layout and drive every snap
 * and the selected index. A FlingerListener hears about child count changes, selection changes and
 * taps.
 */
package com.belravel.common.android.ui.flinger;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class HorizontalFlingerLayout extends HorizontalScrollView {
	/**
	 * Lets the inner gesture listener call this view's methods.
	 */
	private HorizontalFlingerLayout self;
	private List<Rect> child_bounds;
	/**
	 * startIndex of -1 means no snap is waiting for layout.
	 */
	private int childWidth, childHeight, children, startIndex;
	private LinearLayout child_layout;
	
	private GestureDetector detector;
	private HorizontalScrollGestureDetector gesture_listener;
	private FlingerListener flinger_listener;
	
	public HorizontalFlingerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public HorizontalFlingerLayout(Context context) {
		super(context);
		init(context);
	}	
	public HorizontalFlingerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	private void init(Context context) {
		super.setHorizontalScrollBarEnabled(false);
		super.setHorizontalFadingEdgeEnabled(false);
		childWidth = -1;
		childHeight = -1;
		children = 0;
		startIndex = -1;
		child_bounds = new ArrayList<Rect>();
	
		gesture_listener = new HorizontalScrollGestureDetector();
		detector = new GestureDetector(gesture_listener);
	
		child_layout = new LinearLayout(context);
		child_layout.setOrientation(LinearLayout.HORIZONTAL);
		// childWidth and childHeight are still -1 here, so the row fills its parent both ways.
		super.addView(child_layout, new FrameLayout.LayoutParams(childWidth < 0 ? LayoutParams.MATCH_PARENT : childWidth, childHeight < 0 ? LayoutParams.MATCH_PARENT : childHeight));
	
		self = this;
	}
	
	/* State modification */
	@Override
	public void addView(View v) {
		// Children go into the inner row, not straight into the scroll view.
		child_layout.addView(v);
		children++;
		if (flinger_listener != null) {
			// The new child is not in child_bounds until the next layout.
			flinger_listener.onChildCountChanged(children, this.getSelectedIndex());
		}
	}
	public void snapToChild(int index) {
		// Bounds exist only after onLayout, so a larger index is parked in startIndex;
		// super.scrollTo jumps without animation and without notifying the listener.
		if (index < child_bounds.size()) {
			Rect r = child_bounds.get(index);
			super.scrollTo(r.left, r.top);
		}
		else startIndex = index;
	}
	public void removeAllViews() {
		child_layout.removeAllViews();
		// The private scrollTo overload below checks 0 against bounds left over from the last
		// layout.
		children = 0;
		// Reinitialize scroll view scroll position.
		scrollTo(0);
		// Fire listener if set.
		if (flinger_listener != null) {
			flinger_listener.onChildCountChanged(children, getSelectedIndex());
		}
	}
	public void setStartIndex(int index) {
		startIndex = index;
	}
	
	/* Base view overrides */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// Compute bounds of each child element.
		computeBounds();
		
		// Snap to start index.
		if (startIndex >= 0) {			
			int index = startIndex;
			// Reset start index; snapToChild stores it again if the child is not laid out yet.
			startIndex = -1;
			snapToChild(index);
		}
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Pass gesture events to gesture detector.
		if (!detector.onTouchEvent(e)) {
			// On release the detector returns false unless a fast fling or a tap consumed it, and
			// then the nearest edge wins; returning true keeps the base scroll view from handling
			// touches itself.
			if (e.getAction() == MotionEvent.ACTION_UP) {    	
    			snapClosest();
    		}
		} 
		return true;
	}
	
	/* Snapping functionality. */
	private void computeBounds() {
		// Child rects are relative to the row, so a child's left is the scroll offset that lines
		// it up with the view's left edge.
		child_bounds = new ArrayList<Rect>();
		
		View v;
		for (int i = 0; i < child_layout.getChildCount(); i++) {
			v = child_layout.getChildAt(i);
			child_bounds.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
		}
	}
	public void snapClosest() {
		int x = super.getScrollX();
		int closest = Integer.MIN_VALUE;
		for (Rect r : child_bounds) {
			if (Math.abs(x - r.left) < Math.abs(x - closest)) { closest = r.left; }
		}

		if (closest != Integer.MIN_VALUE) { scrollTo(closest); }
	}
	private void snapViews(boolean right) {	
		// right means the finger moved right: snapRight picks the largest edge left of the current
		// scroll (previous child) and snapLeft picks the smallest edge to its right (next child).
		if (right) { snapRight(); } else { snapLeft(); }
	}
	private void snapRight() {
		int x = super.getScrollX();
		int closest = Integer.MIN_VALUE;
		for (Rect r : child_bounds) {
			if ((r.left < x) && (r.left > closest)) { closest = r.left; }
		}

		if (closest != Integer.MIN_VALUE) { scrollTo(closest); }
	}
	private void snapLeft() {
		int x = super.getScrollX();
		int closest = Integer.MAX_VALUE;
		for (Rect r : child_bounds) {
			if ((r.left > x) && (r.left < closest)) { closest = r.left; }
		}
			
		if (closest != Integer.MAX_VALUE) { scrollTo(closest); }
	}
	private void scrollTo(int x) {
		// Notify the listener of the child starting at x, then scroll there.
		for (int index = 0; index < child_bounds.size(); index++) {
			// Only an exact left-edge match notifies, and it does so before the animated scroll
			// starts.
			if (x == child_bounds.get(index).left) {
				if (flinger_listener != null) {
					flinger_listener.onSelectedChildChanged(index);
				}
			}
		}
		
		super.smoothScrollTo(x, super.getScrollY());
	}
	private int getSelectedIndex() {
		int x = super.getScrollX();
		for (int index = 0; index < child_bounds.size(); index++) {
			// Needs exact equality, so a position between edges yields -1.
			if (x == child_bounds.get(index).left) {
				return index;
			}
		}
		return -1;
	}
	
	/* Listeners */
	public void setFlingerListener(FlingerListener listener) {
		flinger_listener = listener;
	}
	
	// Gesture detector
	private class HorizontalScrollGestureDetector extends GestureDetector.SimpleOnGestureListener {    	
		
		/**
		 * GestureDetector reports velocities in pixels per second.
		 */
		private static final float MIN_SNAP_VELOCITY = 750f;
	
		@Override
	    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	    	
			self.smoothScrollBy((int)distanceX, 0);    	
	
			return true;
	    }
		@Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	    	boolean consumed = false;
	    	
	    	// A slower fling returns false, which leaves onTouchEvent to snap to the closest edge.
	    	if (Math.abs(velocityX) > MIN_SNAP_VELOCITY) {
	    		self.snapViews(velocityX > 0);
	    		consumed = true;
	    	}
	    	
			return consumed;
	    }
		@Override
	    public boolean onSingleTapUp(MotionEvent e) {
			if (flinger_listener != null) {
				flinger_listener.onFlingerClicked();
			}
			
			// Consuming the tap means this release does not trigger snapClosest.
			return true;
	    }
	}
	
	/* Properties */
	public void setChildWidth(int width) {	childWidth = width;		}
	public void setChildHeight(int height) {	childHeight = height;		}
}
