/*
 * Measures a nested horizontal or vertical list at the full size of its content, not the size its
 * parent offers. With auto-measure off, RecyclerView calls onMeasure, which binds and measures
 * every adapter item through the recycler and adds its margins and decoration insets. It sums the
 * sizes along the list, takes the largest across it, recycles each view and reports the total
 * through chooseSize. mInsets is reused as scratch space for each item.
 */
package com.seltevex.tvsguidelite.RecyclerViewFragment;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * LinearLayoutManager for a list nested in another list: it measures every row so the list takes
 * the full size of its content.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    private final Rect mInsets = new Rect();

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Returning false makes RecyclerView use the onMeasure override below instead of its own
        // auto-measure pass.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        boolean vertical = getOrientation() == VERTICAL;
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int width = 0;
        int height = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            calculateItemDecorationsForChild(view, mInsets);
            int usedW = getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + mInsets.left + mInsets.right;
            int usedH = getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + mInsets.top + mInsets.bottom;
            // Along the list the child gets UNSPECIFIED, so it takes its natural length. Across
            // the list it gets the parent's spec less padding, margins and insets.
            view.measure(ViewGroup.getChildMeasureSpec(vertical ? widthSpec : unspecified, usedW, lp.width),
                    ViewGroup.getChildMeasureSpec(vertical ? unspecified : heightSpec, usedH, lp.height));
            int w = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + mInsets.left + mInsets.right;
            int h = view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + mInsets.top + mInsets.bottom;
            recycler.recycleView(view);
            if (vertical) {
                width = Math.max(width, w);
                // Vertical example: rows 40 and 50 px tall and 300 and 320 px wide, with no
                // margins or insets, give width 320 and height 90. An empty adapter leaves both at
                // 0, so only padding counts.
                height += h;
            } else {
                width += w;
                height = Math.max(height, h);
            }
        }
        // chooseSize returns the spec size under EXACTLY and the content size capped by the spec
        // size under AT_MOST. Otherwise it returns the content size, raised to the minimum if
        // smaller.
        setMeasuredDimension(chooseSize(widthSpec, width + getPaddingLeft() + getPaddingRight(), getMinimumWidth()),
                chooseSize(heightSpec, height + getPaddingTop() + getPaddingBottom(), getMinimumHeight()));
    }
}
