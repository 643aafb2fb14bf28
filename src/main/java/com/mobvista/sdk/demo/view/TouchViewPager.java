/*
 * A ViewPager whose paging can be turned off with disallowTouch(true); it then neither intercepts
 * nor handles touches, so they go to its children or parents. While paging is on, it records the x
 * of each ACTION_DOWN. On the first page it returns false for any move to the right of that x, so
 * the pager does not take that rightward swipe.
 */
package com.mobvista.sdk.demo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TouchViewPager extends ViewPager {
	private float downX;
	int total = 0;
	int current = 0;
	boolean mDisallowTouch = false;
	public TouchViewPager(Context context) {
		super(context);
	}
	public TouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void disallowTouch(boolean disallow) {
		mDisallowTouch = disallow;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(!mDisallowTouch) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				    downX = ev.getX();
			}
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				   current = getCurrentItem();
				   if (current == 0 && ev.getX() > downX) {
				     return false;
				   }
			}
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
			if(!mDisallowTouch) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			    downX = ev.getX();
			}
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			   current = getCurrentItem();
			   if (current == 0 && ev.getX() > downX) {
			     return false;
			   }
			}
			return super.onTouchEvent(ev);
			}
		return false;
	}
}
