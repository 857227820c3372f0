/*
 * Adds no behaviour to RecyclerView. Its two constructors let layout inflation create it with or
 * without a default style attribute.
 */
package com.seltevex.tvsguidelite.MyViews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView declared in layouts under this name.
 */
public class RecyclerViewSmooth extends RecyclerView {

    public RecyclerViewSmooth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewSmooth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
