package com.seltevex.tvsguidelite.MyViews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change and keeps the descendant tagged "sticky" pinned to
 * its top once that view has scrolled past it.
 */
public class StickyScrollView extends ScrollView {

    public interface OnScrollViewListener {
        void onMoved(StickyScrollView v);
    }

    private OnScrollViewListener mListener;
    private View mSticky;

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollViewListener(OnScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onMoved(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mSticky = findViewWithTag("sticky");
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSticky == null || mSticky.getVisibility() != VISIBLE) {
            return;
        }
        int left = 0;
        int top = 0;
        for (View v = mSticky; v != this; v = (View) v.getParent()) {
            left += v.getLeft();
            top += v.getTop();
        }
        // Draw it again over the content at the visible top edge.
        if (top < getScrollY()) {
            canvas.save();
            canvas.translate(left, getScrollY());
            mSticky.draw(canvas);
            canvas.restore();
        }
    }
}
