/*
 * Tracks each gesture from its down event. Once the finger has moved more than the touch slop
 * sideways, the gesture is marked horizontal and is not intercepted for the rest of it. Otherwise
 * SwipeRefreshLayout decides as usual.
 */
package com.seltevex.tvsguidelite.MyViews;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that leaves mostly horizontal drags to its children (the home list's image
 * slider) instead of starting a refresh.
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mStartX;
    private boolean mHorizontal;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                mHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the x distance is checked. With a slop of 16 px, a move of 20 px sideways
                // and 30 px down still counts as horizontal. The flag stays set until the next
                // ACTION_DOWN.
                if (mHorizontal || Math.abs(event.getX() - mStartX) > mTouchSlop) {
                    mHorizontal = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
