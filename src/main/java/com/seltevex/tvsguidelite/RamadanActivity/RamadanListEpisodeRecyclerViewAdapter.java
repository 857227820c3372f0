/*
 * Binds the episode JSON array to RecyclerView rows for RamadanListEpisodeActivity, using one row
 * type for every item. Each row shows the episode number with a localized suffix, the date and a
 * square-cropped photo loaded by Picasso. Each row also carries title, type, episode ID and video
 * link tags, which the activity's onClickButton reads when the row is tapped. setDataset only
 * swaps the array, so the caller must call notifyDataSetChanged itself.
 */
package com.seltevex.tvsguidelite.RamadanActivity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.ImageTransformers.CropSquareTransformation;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RamadanListEpisodeRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int card;
    HashMap mBookListAdapterMap = new HashMap<String, RamadanListEpisodeRecyclerViewAdapter>();
    private JSONArray items;
    private int mID;
    Context mContext;
    RamadanListEpisodeActivity mActivity;
    Common mApp;

    /**
     * items is stored by reference. getItemCount reads its length on every call, so a null array
     * would throw there.
     */
    public RamadanListEpisodeRecyclerViewAdapter(RamadanListEpisodeActivity activity, Context context, JSONArray items, int ID) {
        this.card = 0x00;
        this.items = items;
        this.mContext = context;
        // The context's application must be Common, otherwise this cast fails.
        this.mApp = (Common) context.getApplicationContext();
        this.mID = ID;
        this.mActivity=activity;
    }

    /**
     * Both branches return TYPE_VIEW (24), so every row uses the episode layout whatever mID is.
     */
    @Override
    public int getItemViewType(int position) {

        switch (mID) {
            case Common.RAMADAN_EPISODE_LIST_ACTIVITY:
              return  ViewHolderRamadanShowEpisode.TYPE_VIEW;
            default:
           return  ViewHolderRamadanShowEpisode.TYPE_VIEW;
        }
    }

    @Override
    public int getItemCount() {
        return this.items.length();
    }

    public void setDataset(JSONArray items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v1;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        // Only TYPE_VIEW inflates a layout; any other type would leave viewHolder null, and
        // getItemViewType never returns another type.
        switch (viewType) {
            case ViewHolderRamadanShowEpisode.TYPE_VIEW:
                v1 = inflater.inflate(R.layout.layout_viewholder_item_ramadan_show_episode, viewGroup, false);
                viewHolder = new ViewHolderRamadanShowEpisode(v1);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        switch (viewHolder.getItemViewType()) {
            case ViewHolderRamadanShowEpisode.TYPE_VIEW:
                configureViewHolderRamadanShowEpisode((ViewHolderRamadanShowEpisode) viewHolder, position);
                break;
        }
    }


    /**
     * Reads the JSON object at position. optString returns an empty string for a missing key, so
     * absent fields show as blank text instead of throwing. A JSONException (position past the end
     * or an element that is not an object) or an IllegalArgumentException is logged, and the row's
     * views are left unchanged.
     */
    private void configureViewHolderRamadanShowEpisode(ViewHolderRamadanShowEpisode vh1, int position) {

        try {
            JSONObject jsonChildNode = items.getJSONObject(position);

            if (jsonChildNode != null) {


                // For an EpisodeID of 5 the text is "5", a space, then the episode string
                // resource.
                vh1.subText.setText(jsonChildNode.optString("EpisodeID")+" "+mActivity.getString(R.string.episode));
                vh1.dateText.setText(jsonChildNode.optString("EpisodeDate"));

                // An empty result also covers a missing key. The else branch still runs a Picasso
                // load of the placeholder, so a recycled view drops the previous row's photo.
                if(!jsonChildNode.optString("EpisodePhoto").isEmpty()) {
                    Picasso.with(mContext).load(jsonChildNode.optString("EpisodePhoto"))
                            .transform(new CropSquareTransformation())
                            .placeholder(UIElementsHelper.getEmptyColorPatch(mContext))
                            .error(R.drawable.empty_color_patch)
                            .into(vh1.gridViewArtleft);

                }

                else{
                    Picasso.with(mContext).load(R.drawable.empty_color_patch)
                            .transform(new CropSquareTransformation())
                            .placeholder(UIElementsHelper.getEmptyColorPatch(mContext))
                            .error(R.drawable.empty_color_patch)
                            .into(vh1.gridViewArtleft);

                }


                // These tags are read back by onClickButton. The type 23 is autoboxed to an
                // Integer to match the cast there, and EpisodeID becomes the next screen's
                // "ExtraID".
                vh1.container.setTag(R.string.title, jsonChildNode.optString("EpisodeName"));
                vh1.container.setTag(R.string.type_home, Common.RAMADAN_EPISODE_ACTIVITY);
                vh1.container.setTag(R.string.ID, jsonChildNode.optString("EpisodeID"));
                vh1.container.setTag(R.string.Link, jsonChildNode.optString("EpisodeVideo"));

                // A new listener is set on each bind. It passes the container itself, whose tags
                // onClickButton reads back.
                vh1.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.onClickButton(v);
                    }
                });

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {

            Log.e("RamadanEpisode", e.getMessage());
        }
    }


    /**
     * The holder is an inner class so it can use the adapter's mContext. Fonts, scale types and
     * the placeholder image are set once when a holder is created, not on every bind.
     */
    class ViewHolderRamadanShowEpisode extends RecyclerView.ViewHolder {

        public final static int TYPE_VIEW = 24;
        public ImageView gridViewArtleft;
        public ImageView gridViewArt;
        public TextView subText;
        public TextView dateText;
        public LinearLayout container;

        public ViewHolderRamadanShowEpisode(View itemView) {
            super(itemView);
            gridViewArtleft=(ImageView) itemView.findViewById(R.id.listViewLeftIconLeft);
            gridViewArt = (ImageView) itemView.findViewById(R.id.listViewLeftIconBack);
            subText = (TextView) itemView.findViewById(R.id.listViewSubText);
            dateText=(TextView)itemView.findViewById(R.id.dateId);
            container=(LinearLayout)itemView.findViewById(R.id.llContainer);
            gridViewArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
            gridViewArtleft.setScaleType(ImageView.ScaleType.CENTER_CROP);
            gridViewArtleft.setImageResource(UIElementsHelper.getEmptyColorPatch(mContext));
            dateText.setTypeface(TypefaceHelper.getTypeface(mContext, "NotoKufiArabic-Regular"));
            subText.setTypeface(TypefaceHelper.getTypeface(mContext, "NotoKufiArabic-Bold"));






        }


    }
}
