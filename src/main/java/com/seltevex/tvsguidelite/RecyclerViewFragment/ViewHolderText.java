/*
 * Looks up a news row's child views once, when the holder is built, and keeps them. Binding code
 * then reaches them through the getters and the public Container without searching the view tree
 * for each row. Typefaces are set here too, once per holder rather than on every bind.
 */
package com.seltevex.tvsguidelite.RecyclerViewFragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.R;

/**
 * Holder for a news row: title, description, source, date and one image.
 */
public class ViewHolderText extends RecyclerView.ViewHolder {

    private TextView title;
    private TextView description;
    private TextView source;
    private TextView pubDate;
    private ImageView Image1;
    public LinearLayout Container;

    /**
     * The inflated view must contain every id looked up here. findViewById returns null for a
     * missing id, and the setTypeface calls below would then throw.
     */
    public ViewHolderText(Context c, View v) {
        super(v);
        title = (TextView) v.findViewById(R.id.title);
        description = (TextView) v.findViewById(R.id.description);
        source = (TextView) v.findViewById(R.id.sourcetitle);
        pubDate = (TextView) v.findViewById(R.id.pubdate);
        Image1 = (ImageView) v.findViewById(R.id.imageView);
        Container = (LinearLayout) v.findViewById(R.id.llContainer);

        // Same typefaces as the ad row: title and date bold, the rest regular.
        title.setTypeface(TypefaceHelper.getTypefaceLanguage(c, "Bold"));
        description.setTypeface(TypefaceHelper.getTypefaceLanguage(c, "Regular"));
        source.setTypeface(TypefaceHelper.getTypefaceLanguage(c, "Regular"));
        pubDate.setTypeface(TypefaceHelper.getTypefaceLanguage(c, "Bold"));
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getDescription() {
        return description;
    }

    public TextView getSource() {
        return source;
    }

    public TextView getPubDate() {
        return pubDate;
    }

    public ImageView getImage1() {
        return Image1;
    }
}
