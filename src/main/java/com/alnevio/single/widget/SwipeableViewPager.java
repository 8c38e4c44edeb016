/*
 * Wraps ViewPager so swiping can be switched off: while swipeEnabled is false both touch hooks
 * return false, so the pager neither intercepts nor consumes touches.
 */
package com.alnevio.single.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class SwipeableViewPager extends ViewPager {

	/**
	 * Starts true, so the pager pages like a plain ViewPager until setSwipeEnabled(false) is
	 * called.
	 */
	private boolean swipeEnabled = true;

	public SwipeableViewPager(Context context) {
		super(context);
	}

	public void setSwipeEnabled(boolean enabled) {
		swipeEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return swipeEnabled ? super.onInterceptTouchEvent(event) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return swipeEnabled ? super.onTouchEvent(event) : false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) { 

		try { super.onLayout(changed, l,t,r,b); } // nothing to do here, just ignore
		catch (Exception e) { }
	}
}
