/*
 * Binds a list of ListItem objects into a RecyclerView that uses a single row type.
 * onCreateViewHolder inflates the list-row layout for every view type, and the ViewHolderListItem
 * constructor finds and styles that row's views. onBindViewHolder then fills the title,
 * description and a Picasso-loaded image from the item at the bound position. setDataset swaps the
 * backing list, but RecyclerView redraws only when the adapter is notified of the change.
 */
package com.seltevex.tvsguidelite.RecyclerViewFragment.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.RecyclerViewFragment.Items.ListItem;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class ListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    HashMap mBookListAdapterMap = new HashMap();

    private List<ListItem> items;
    private final int card=0;
    Context mContext;

    /**
     * The given list itself is kept, so getItemCount and binding read whatever that list holds at
     * the time of the call.
     */
    public ListRecyclerViewAdapter(Context c, List<ListItem> loadedItems) {
        items = loadedItems;
        mContext = c;
    }

    @Override
    public int getItemCount() {
        // The count is read from the current list, so it follows whichever list setDataset last
        // assigned.
        return items.size();
    }

    public void setDataset(List<ListItem> dataset) {
        this.items = dataset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        View v;

        // The switch has only a default branch, so every view type gets a list-row holder.
        switch(i){
            default:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_viewholder_recycler_list_item, viewGroup, false);
                viewHolder = new ViewHolderListItem(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // getItemViewType is not overridden, so each holder reports type 0 and takes the case 0
        // branch.
        switch (viewHolder.getItemViewType()) {
            case 0:
                ViewHolderListItem mViewHolderListItem = (ViewHolderListItem) viewHolder;
                configureViewHolderListItem(mViewHolderListItem, i);
                break;
            default:
                break;

        }
    }

    private void configureViewHolderListItem(final ViewHolderListItem vh, final int position) {
        ListItem user = items.get(position);

        // A null item skips binding, so the row keeps the views from its previous binding.
        if(user!=null){
            vh.titleText.setText(user.title);
            vh.subText.setText(user.description);
            // The theme's empty patch shows while the image loads, and empty_color_patch shows if
            // loading fails.
            Picasso.with(mContext).load(user.image).placeholder(UIElementsHelper.getEmptyColorPatch(mContext)).error(R.drawable.empty_color_patch).into(vh.gridViewArt);

        }
    }

    /**
     * This is an inner class, so its constructor can read the adapter's mContext for colours and
     * typefaces. Styling happens once per created holder, not once per bind.
     */
    class ViewHolderListItem extends RecyclerView.ViewHolder {
        public ImageView gridViewArt;
        public TextView titleText;
        public TextView subText;

        public ViewHolderListItem(View v) {
            super(v);
            gridViewArt = (ImageView)v.findViewById(R.id.listViewLeftIcon2);
            titleText = (TextView)v.findViewById(R.id.listViewTitleText);
            subText = (TextView)v.findViewById(R.id.description);

            //TODO: can be further optimized as the style will not change per item / fragment.
            gridViewArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
            gridViewArt.setImageResource(UIElementsHelper.getEmptyColorPatch(mContext));
            titleText.setTextColor(UIElementsHelper.getThemeBasedTextColor(mContext));
            subText.setTextColor(UIElementsHelper.getSmallTextColor(mContext));

            titleText.setTypeface(TypefaceHelper.getTypeface(mContext,"Roboto-Bold"));
            subText.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext,"Regular"));

        }
    }
}
