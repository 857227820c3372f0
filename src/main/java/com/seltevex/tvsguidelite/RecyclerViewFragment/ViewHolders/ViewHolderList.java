/*
 * Sets up a RecyclerView row that shows a titled section: a left icon, a title, a see-all button,
 * a container and a nested vertical RecyclerView. The constructor applies typefaces, lets the
 * nested list change size with its content, and gives it a vertical, non-reversed layout manager
 * and a divider decoration, so the adapter only needs to attach data and an inner adapter. Getters
 * and setters let the adapter reach the icon, title, button and nested list.
 */
package com.seltevex.tvsguidelite.RecyclerViewFragment.ViewHolders;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.RecyclerViewFragment.ItemDecorations.DividerItemListDecoration;
import com.seltevex.tvsguidelite.RecyclerViewFragment.MyLinearLayoutManager;

/**
 * A {@link RecyclerView.ViewHolder} holding the views of a list item.
 */

public class ViewHolderList extends RecyclerView.ViewHolder  {

    private ImageView Image1;
    private TextView source;
    private TextView title;
    private TextView description;
    private TextView pubDate;
    private RecyclerView mCardRecyclerView;
    public Button seeAll;
    public LinearLayout Container;

    public ViewHolderList(Context context, View v) {
        super(v);
        Image1 = (ImageView) v.findViewById(R.id.listViewLeftIcon);
        // The title field is bound to the view with id sourcetitle, not to a separate title id.
        title = (TextView) v.findViewById(R.id.sourcetitle);
        seeAll= (Button) v.findViewById(R.id.see_all);
        mCardRecyclerView = (RecyclerView) v.findViewById(R.id.card_listview);

        title.setTypeface(TypefaceHelper.getTypefaceLanguage(context, "Bold"));
        Image1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        seeAll.setTypeface(TypefaceHelper.getTypefaceLanguage(context, "Regular"));
        Container=(LinearLayout) v.findViewById(R.id.llContainer);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mCardRecyclerView.setHasFixedSize(false);
        mCardRecyclerView.setHorizontalScrollBarEnabled(true);
        // Passing false as the last argument keeps items in top-to-bottom order instead of
        // reversing them.
        MyLinearLayoutManager mLayoutManager = new MyLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mCardRecyclerView.setLayoutManager(mLayoutManager);

        // Added once in the constructor because each addItemDecoration call adds another
        // decoration; doing it at bind time would stack dividers on recycled rows.
        mCardRecyclerView.addItemDecoration(new DividerItemListDecoration(context, R.drawable.recycler_list_divider));
    }

    public ImageView getImage1() {
        return Image1;
    }

    public void setImage1(ImageView Image1) {
        this.Image1 = Image1;
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public Button getButton() {
        return seeAll;
    }

    public void setButton(Button seeAll) {
        this.seeAll = seeAll;
    }

    public RecyclerView getRecyclerView() {
        return mCardRecyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.mCardRecyclerView = recyclerView;
    }

}
