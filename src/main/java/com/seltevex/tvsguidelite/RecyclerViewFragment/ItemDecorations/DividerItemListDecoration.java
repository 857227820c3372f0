package com.seltevex.tvsguidelite.RecyclerViewFragment.ItemDecorations;

import android.content.Context;

import com.seltevex.tvsguidelite.RecyclerViewFragment.DividerItemDecoration;

/**
 * Divider between the rows of a nested list (the list section of the home feed).
 */
public class DividerItemListDecoration extends DividerItemDecoration {

    public DividerItemListDecoration(Context context, int drawableRes) {
        super(context, drawableRes);
    }
}
