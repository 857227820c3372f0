/*
 * Shows a grid of titled cards from a list of CardItem objects through ArrayAdapter's getView. The
 * constructor picks a square image size as a fraction of the full display width, based on the
 * device and orientation flags of the Common application object. getView inflates and styles a row
 * once and keeps its views in a holder stored as the row's tag. On every call it fills the title,
 * the description, a number counted from one, and an image with rounded corners loaded through the
 * application's shared Picasso instance.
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
import com.seltevex.tvsguidelite.ImageTransformers.RoundedCornersTransformation;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.RecyclerViewFragment.Items.CardItem;
import com.seltevex.tvsguidelite.Utils.Common;

import java.util.HashMap;
import java.util.List;

public class CardRecyclerViewAdapter extends ArrayAdapter {
    HashMap mBookListAdapterMap = new HashMap();

    private List<CardItem> items;
    private final int card=0;

    Context mContext;
    private int mWidth;
    private int mHeight;
    private Common mApp;

    /**
     * Width is a fraction of the whole screen width from the system metrics, and height always
     * equals width. For a 1080-pixel-wide screen: tablet portrait gives 1080/2/3 = 180, phone
     * landscape gives 1080/2/2 = 270, tablet landscape gives 1080/3/2 = 180, and anything else
     * gives 1080/3 = 360. The checks run in order, so when several flags are true the first
     * matching branch wins.
     */
    public CardRecyclerViewAdapter(Context c, List<CardItem> loadedItems) {
        super(c,0, loadedItems);

        items = loadedItems;
        mContext = c;

        mApp = (Common)mContext.getApplicationContext();
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

        if(mApp.isTabletInPortrait()) {
            mWidth = metrics.widthPixels/2/3;
            mHeight = mWidth;
        }
        else if(mApp.isPhoneInLandscape()) {
            mWidth = metrics.widthPixels/2/2;
            mHeight = mWidth;
        }
        else if(mApp.isTabletInLandscape()) {
            mWidth = metrics.widthPixels/3/2;
            mHeight = mWidth;
        }
        else {
            mWidth = metrics.widthPixels/3;
            mHeight = mWidth;
        }
    }

    /**
     * The field is static, so every instance of this adapter shares it, and it holds only the
     * holder from the latest getView call. Each row's own holder is the one kept in its tag.
     */
    public static ViewHolderCardItem mHolder = null;

    /**
     * position indexes the list passed to the constructor.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        CardItem user = items.get(position);
        if (convertView == null) {
            mHolder = new ViewHolderCardItem();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_viewholder_recycler_card_item, parent, false);
            mHolder.background = (RelativeLayout)convertView.findViewById(R.id.gridViewItemLayout);
            mHolder.textLayout = (LinearLayout)convertView.findViewById(R.id.gridViewTextLayout);
            mHolder.gridViewArt = (ImageView)convertView.findViewById(R.id.gridViewImage);
            mHolder.titleText = (TextView)convertView.findViewById(R.id.gridViewTitleText);
            mHolder.subText = (TextView)convertView.findViewById(R.id.gridViewSubText);
            mHolder.numberButton = (Button)convertView.findViewById(R.id.numberButton);

            //TODO: can be further optimized as the style will not change per item / fragment.
            mHolder.gridViewArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mHolder.gridViewArt.setImageResource(UIElementsHelper.getEmptyColorPatch(mContext));
            mHolder.titleText.setTextColor(UIElementsHelper.getThemeBasedTextColor(mContext));
            mHolder.subText.setTextColor(UIElementsHelper.getSmallTextColor(mContext));

            mHolder.titleText.setTypeface(TypefaceHelper.getTypeface(mContext,"Roboto-Bold"));
            mHolder.subText.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext,"Regular"));

            // The cast requires the image's parent to be a RelativeLayout. Sizing is done only at
            // inflation, because mWidth and mHeight stay fixed for the adapter's whole life.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mHolder.gridViewArt.getLayoutParams();
            params.width = mWidth;
            params.height = mHeight;
            mHolder.gridViewArt.setLayoutParams(params);
            convertView.setTag(mHolder);
        }
        else{
            mHolder = (ViewHolderCardItem)convertView.getTag();
        }

        // These setters run on every call, whether the row is new or recycled, so a reused row
        // drops its previous item's text.
        mHolder.titleText.setText(user.title);
        mHolder.subText.setText(user.description);
        // The button shows the position counted from one: position 0 shows "1".
        mHolder.numberButton.setText(Integer.toString(position+1));
        // The load goes through the application's shared Picasso instance, and the rounded-corner
        // transformation is applied before the image is shown. The theme's empty patch shows while
        // the image loads.
        mApp.getPicasso().load(user.image).transform(new RoundedCornersTransformation(2, 0)).placeholder(UIElementsHelper.getEmptyColorPatch(mContext)).into(mHolder.gridViewArt);

        return convertView;
    }

    /**
     * Holds one inflated row's views. It is filled once per row and stored as that row's tag.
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
