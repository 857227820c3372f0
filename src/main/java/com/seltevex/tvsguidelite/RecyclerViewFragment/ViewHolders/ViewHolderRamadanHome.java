/*
 * Sets up a home row for Ramadan items with a left image, title, subtitle, overflow icon and
 * container, and styles the title and subtitle with Noto Kufi Arabic typefaces.
 */
package com.seltevex.tvsguidelite.RecyclerViewFragment.ViewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikepenz.iconics.view.IconicsTextView;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.R;

public class ViewHolderRamadanHome extends RecyclerView.ViewHolder {

    public LinearLayout Container;
    /**
     * Initializers run after super(v) sets itemView, so these lookups find views inside the row.
     */
    public ImageView gridViewArtleft = (ImageView) itemView.findViewById(R.id.listViewLeftIcon);
    /**
     * These fields get no lookup here, so they stay null unless code outside this class sets them.
     */
    public ImageView gridViewArt ;
    public TextView sourceText ;
    public TextView titleText = (TextView) itemView.findViewById(R.id.listViewTitleText);
    public TextView subText = (TextView) itemView.findViewById(R.id.listViewSubText);
    public TextView dateText ;
    public ImageView logo ;
    public IconicsTextView overflowIcon = (IconicsTextView) itemView.findViewById(R.id.listViewOverflow);

    public ViewHolderRamadanHome(Context context, View v) {
        super(v);
        Container=(LinearLayout) v.findViewById(R.id.llContainer);

        // The left image is cropped to fill its bounds and starts with a theme placeholder patch.
        gridViewArtleft.setScaleType(ImageView.ScaleType.CENTER_CROP);

        gridViewArtleft.setImageResource(UIElementsHelper.getEmptyColorPatch(context));

        // Both typefaces are fixed by name rather than chosen by language, unlike the other
        // holders.
        titleText.setTypeface(TypefaceHelper.getTypeface(context, "NotoKufiArabic-Bold"));
        subText.setTypeface(TypefaceHelper.getTypeface(context, "NotoKufiArabic-Regular"));
    }

}
