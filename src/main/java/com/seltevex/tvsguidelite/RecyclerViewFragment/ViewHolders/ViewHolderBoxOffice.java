/*
 * Sets up the views of one box office row for a RecyclerView adapter, which binds data through the
 * public fields. The field initializers look up the art, text and logo views inside itemView; they
 * can do so because Java runs initializers only after super(v) has stored the row view. The
 * constructor then finds the container, gives the two images their scale types and a theme
 * placeholder patch, colours the source text for the theme and applies bold and regular typefaces.
 */
package com.seltevex.tvsguidelite.RecyclerViewFragment.ViewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.R;

/**
 * A {@link RecyclerView.ViewHolder} holding the views of a list item.
 */

public class ViewHolderBoxOffice extends RecyclerView.ViewHolder {

    public LinearLayout Container;
    public ImageView gridViewArtleft = (ImageView) itemView.findViewById(R.id.listViewLeftIconLeft);
    public ImageView gridViewArt = (ImageView) itemView.findViewById(R.id.listViewLeftIconBack);
    public TextView sourceText = (TextView) itemView.findViewById(R.id.listViewSourceText);
    public TextView titleText = (TextView) itemView.findViewById(R.id.listViewTitleText);
    public TextView subText = (TextView) itemView.findViewById(R.id.listViewSubText);
    public TextView dateText = (TextView) itemView.findViewById(R.id.dateId);
    public ImageView logo = (ImageView) itemView.findViewById(R.id.listViewLeftIconCircle);

    public ViewHolderBoxOffice(Context context, View v) {
        super(v);
        Container=(LinearLayout) v.findViewById(R.id.llContainer);
        // The back art is cropped to fill its bounds, while the left art is shrunk so the whole
        // image shows.
        gridViewArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
        gridViewArtleft.setScaleType(ImageView.ScaleType.FIT_CENTER);
        gridViewArt.setImageResource(UIElementsHelper.getEmptyColorPatch(context));
        gridViewArtleft.setImageResource(UIElementsHelper.getEmptyColorPatch(context));
        sourceText.setTextColor(UIElementsHelper.getThemeBasedTextColor(context));
        titleText.setTypeface(TypefaceHelper.getTypeface(context, "Roboto-Bold"));
        sourceText.setTypeface(TypefaceHelper.getTypefaceLanguage(context, "Bold"));
        subText.setTypeface(TypefaceHelper.getTypefaceLanguage(context, "Regular"));
        dateText.setTypeface(TypefaceHelper.getTypefaceLanguage(context, "Regular"));
    }

}
