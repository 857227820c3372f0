/*
 * Sets up one banner card section of a RecyclerView: source and title text, a see-all button, a
 * back image, a circle image, three news images, a container and a GridView. Only the source and
 * title get typefaces, and only the back image gets a scale type; all other views keep what the
 * layout gives them. The context is cast to Common, so it must be that instance.
 */
package com.seltevex.tvsguidelite.RecyclerViewFragment.ViewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

public class ViewHolderCardBanner extends RecyclerView.ViewHolder  {

    private TextView source;
    private TextView title;
    private TextView description;
    private TextView pubDate;
    private GridView mCardRecyclerView;
    public Button seeAllButton;
    Common mApp;
    public ImageView imageBack;
    public ImageView imageMore;
    public ImageView imageNews1;
    public ImageView imageNews2;
    public ImageView imageNews3;
    public LinearLayout Container;

    public ViewHolderCardBanner(Context context, View v) {
        super(v);
        mApp=(Common)context;
        source = (TextView) v.findViewById(R.id.sourcetitle);
        title = (TextView) v.findViewById(R.id.title);
        mCardRecyclerView = (GridView) v.findViewById(R.id.card_listview);
        source.setTypeface(TypefaceHelper.getTypefaceLanguage(context, "Regular"));
        title.setTypeface(TypefaceHelper.getTypefaceLanguage(context, "Bold"));
        seeAllButton = (Button) v.findViewById(R.id.see_all);
        imageBack = (ImageView) v.findViewById(R.id.listViewLeftIconBack);
        // Cropping fills the banner area, cutting off edges instead of leaving empty bands when
        // the image ratio differs.
        imageBack.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageMore=(ImageView) v.findViewById(R.id.listViewLeftIconCircle);
        Container=(LinearLayout) v.findViewById(R.id.llContainer);

        // The row layout must provide all three news image ids; a missing id leaves its field
        // null.
        imageNews1=(ImageView) v.findViewById(R.id.image_news_1);
        imageNews2=(ImageView) v.findViewById(R.id.image_news_2);
        imageNews3=(ImageView) v.findViewById(R.id.image_news_3);


    }

    public TextView getSource() {
        return source;
    }

    public void setSource(TextView source) {
        this.source = source;
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    /**
     * Returns whatever setRecyclerView last stored, or else the grid found in the constructor.
     */
    public GridView getRecyclerView() {
        return mCardRecyclerView;
    }

    public void setRecyclerView(GridView recyclerView) {
        this.mCardRecyclerView = recyclerView;
    }
}
