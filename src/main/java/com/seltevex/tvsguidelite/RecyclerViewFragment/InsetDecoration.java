package com.seltevex.tvsguidelite.RecyclerViewFragment;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a 4dp gap around every cell, used with the staggered grids on tablets and landscape.
 */
public class InsetDecoration extends RecyclerView.ItemDecoration {

    private final int mInset;

    public InsetDecoration(Context context) {
        mInset = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mInset, mInset, mInset, mInset);
    }
}
