/*
 * A ViewPager that tells one listener about every touch-down before normal dispatch, so the
 * listener sees the press whether a child or the pager then handles the gesture.
 */
package com.mobvista.sdk.demo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that reports each touch-down to its OnTouchDownListener.
 */
public class ExViewPager extends ViewPager {

    private OnTouchDownListener mOnTouchDownListener;

    public ExViewPager(Context context) {
        super(context);
    }

    public ExViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchDownListener(OnTouchDownListener l) {
        mOnTouchDownListener = l;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mOnTouchDownListener != null) {
            mOnTouchDownListener.onTouchDown(this, ev);
        }
        // The listener cannot consume or cancel the event, so dispatch always continues to the
        // pager afterwards.
        return super.dispatchTouchEvent(ev);
    }

    public interface OnTouchDownListener {
        public void onTouchDown(ExViewPager v, MotionEvent event);
    }
}
