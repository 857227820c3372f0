/*
 * Shows a grid of banner images from a list of CardBannerItem objects, built on ArrayAdapter so
 * the list view pulls rows through getView. The constructor reads the full display width once and
 * picks a tile width from the device and orientation flags on the Common application object.
 * getView inflates, styles and sizes a row only when no recycled row is given, and stores its
 * holder as the row's tag so a recycled row gets its views back from that tag. Only the image is
 * bound per position, loaded through Picasso.
 */
package com.seltevex.tvsguidelite.RecyclerViewFragment.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.RecyclerViewFragment.Items.CardBannerItem;
import com.seltevex.tvsguidelite.Utils.Common;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class CardBannerRecyclerViewAdapter extends ArrayAdapter {
    HashMap mBookListAdapterMap = new HashMap();

    private List<CardBannerItem> items;
    private final int card=0;

    Context mContext;
    private int mWidth;
    private int mHeight;
    private Common mApp;

    /**
     * Sizes come from the system display metrics, not from the parent view, so the tile is a
     * fraction of the whole screen width. On a 1080-pixel-wide screen, tablet portrait and every
     * non-landscape case give 1080/3 = 360 wide and 360 + 90 = 450 high. Phone or tablet landscape
     * gives 1080/4 = 270 wide and 270 + 54 = 324 high.
     */
    public CardBannerRecyclerViewAdapter(Context c, List<CardBannerItem> loadedItems) {
        super(c,0, loadedItems);
        items = loadedItems;
        mContext = c;

        // The application object must be a Common, or this cast throws ClassCastException and the
        // adapter is never built.
        mApp = (Common)mContext.getApplicationContext();
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

        if(mApp.isTabletInPortrait()) {
            mWidth = metrics.widthPixels/3;
            mHeight = mWidth + (mWidth/4);
        }
        else if(!(mApp.isPhoneInLandscape() || mApp.isTabletInLandscape())) {
            mWidth = metrics.widthPixels/3;
            mHeight = mWidth + (mWidth/4);
        }
        else {
            mWidth = metrics.widthPixels/4;
            mHeight = mWidth + (mWidth/5);
        }
    }

    /**
     * Points at the holder of this adapter's latest getView call. Per-row state lives in each
     * convertView tag.
     */
    public ViewHolderCardItem mHolder = null;

    /**
     * position indexes the list passed to the constructor, so it must be below that list's size.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        CardBannerItem user = items.get(position);
        if (convertView == null) {
            mHolder = new ViewHolderCardItem();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_viewholder_recycler_card_item, parent, false);
            mHolder.background = (RelativeLayout)convertView.findViewById(R.id.gridViewItemLayout);
            mHolder.textLayout = (LinearLayout)convertView.findViewById(R.id.gridViewTextLayout);
            mHolder.gridViewArt = (ImageView)convertView.findViewById(R.id.gridViewImage);
            mHolder.titleText = (TextView)convertView.findViewById(R.id.gridViewTitleText);
            mHolder.subText = (TextView)convertView.findViewById(R.id.gridViewSubText);
            mHolder.numberButton = (Button)convertView.findViewById(R.id.numberButton);

            // The number badge and the text block are hidden once, when the row is inflated.
            // Nothing later makes them visible again, so each row shows only its image.
            mHolder.numberButton.setVisibility(View.INVISIBLE);
            mHolder.textLayout.setVisibility(View.GONE);
            //TODO: can be further optimized as the style will not change per item / fragment.
            mHolder.gridViewArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mHolder.gridViewArt.setImageResource(UIElementsHelper.getEmptyColorPatch(mContext));
            mHolder.titleText.setTextColor(UIElementsHelper.getThemeBasedTextColor(mContext));
            mHolder.subText.setTextColor(UIElementsHelper.getSmallTextColor(mContext));

            mHolder.titleText.setTypeface(TypefaceHelper.getTypeface(mContext,"Roboto-Bold"));
            mHolder.subText.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext,"Regular"));

            // The cast requires the image's parent in the inflated layout to be a RelativeLayout.
            // Both sides are set to mWidth, so the image is square.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mHolder.gridViewArt.getLayoutParams();
            params.width = mWidth;
            params.height = mWidth;
            mHolder.gridViewArt.setLayoutParams(params);
            // Storing the holder as the tag is what lets the else branch recover the views without
            // searching the layout again.
            convertView.setTag(mHolder);
        }
        else{
            mHolder = (ViewHolderCardItem)convertView.getTag();
        }
        // This runs for new and recycled rows alike, so a reused row switches to the current
        // item's image. image_placeholder shows while the image loads, and empty_color_patch shows
        // if loading fails.
        Picasso.with(mContext).load(user.image).placeholder(R.drawable.image_placeholder).error(R.drawable.empty_color_patch).into(mHolder.gridViewArt);

        return convertView;
    }

    /**
     * Holds one inflated row's views. It is filled once per row and kept as that row's tag.
     */
    public static class ViewHolderCardItem {
        public RelativeLayout background;
        public LinearLayout textLayout;
        public ImageView gridViewArt;
        public TextView titleText;
        public TextView subText;
        public Button numberButton;

    }
}
