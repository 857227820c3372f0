/*
 * Sets up one card section of a RecyclerView: a source line, a title, a see-all button, a
 * container and a GridView of cards whose column count follows the device's shape and orientation.
 * The constructor casts the given context to Common, so the caller must pass a Common instance
 * itself. Getters and setters expose the title, source and grid to the adapter.
 */
package com.seltevex.tvsguidelite.RecyclerViewFragment.ViewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

public class ViewHolderCard extends RecyclerView.ViewHolder  {

    private TextView source;
    private TextView title;
    private TextView description;
    private TextView pubDate;
    private GridView mCardRecyclerView;
    public Button seeAllButton;
    public LinearLayout Container;
    Common mApp;

    public ViewHolderCard(Context context, View v) {
        super(v);
        mApp=(Common)context;
        source = (TextView) v.findViewById(R.id.sourcetitle);
        title = (TextView) v.findViewById(R.id.title);
        mCardRecyclerView = (GridView) v.findViewById(R.id.card_listview);
        source.setTypeface(TypefaceHelper.getTypefaceLanguage(context, "Regular"));
        title.setTypeface(TypefaceHelper.getTypefaceLanguage(context, "Bold"));
        seeAllButton = (Button) v.findViewById(R.id.see_all);
        seeAllButton.setTypeface(TypefaceHelper.getTypefaceLanguage(context, "Regular"));
        Container=(LinearLayout) v.findViewById(R.id.llContainer);

        mCardRecyclerView.setHorizontalScrollBarEnabled(false);

        // Landscape on a phone or tablet gives 2 columns, and either portrait gives 3; if none of
        // the four checks holds, the grid keeps the column count set by its layout.
        if(mApp.isPhoneInLandscape()||mApp.isTabletInLandscape()){
            mCardRecyclerView.setNumColumns(2);
        }
        else if(mApp.isPhoneInPortrait()){
            mCardRecyclerView.setNumColumns(3);
        }
        else if(mApp.isTabletInPortrait()){
            mCardRecyclerView.setNumColumns(3);
        }

    }

    public TextView getSource() {
        return source;
    }

    /**
     * Replaces only the stored reference; the view shown in the row is not changed.
     */
    public void setSource(TextView source) {
        this.source = source;
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public GridView getRecyclerView() {
        return mCardRecyclerView;
    }

    public void setRecyclerView(GridView recyclerView) {
        this.mCardRecyclerView = recyclerView;
    }
}
