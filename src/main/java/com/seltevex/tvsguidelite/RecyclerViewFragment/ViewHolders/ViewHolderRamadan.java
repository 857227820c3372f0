/*
 * Sets up a RecyclerView row with one source text, set in the regular language typeface, and one
 * image; both are public for the adapter to fill.
 */
package com.seltevex.tvsguidelite.RecyclerViewFragment.ViewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.R;

/**
 * A {@link android.support.v7.widget.RecyclerView.ViewHolder} holding a title and an image.
 */

public class ViewHolderRamadan extends RecyclerView.ViewHolder  {

    public TextView source;
    public ImageView image;

    public ViewHolderRamadan(Context context, View v) {
        super(v);
        source = (TextView) v.findViewById(R.id.sourcetitle);
        image = (ImageView) v.findViewById(R.id.imageView);
        // Only the text is styled here; the image stays as the layout defines it.
        source.setTypeface(TypefaceHelper.getTypefaceLanguage(context,"Regular"));
    }

}
