/*
 * Binds the list for RamadanShowDetailsActivity: position 0 is the show header and each later
 * position is an episode row, every item being a JSONObject. getItemViewType maps position 0 to
 * type 0 and the rest to type 1, onCreateViewHolder inflates the matching layout and
 * onBindViewHolder sends each holder to its configure method. Episode rows carry their data as
 * view tags and hand taps to the activity's onClickButton, while the header hands its HTML5WebView
 * to the activity's mWebView.
 */
package com.seltevex.tvsguidelite.RamadanActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.ImageTransformers.CropSquareTransformation;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;
import com.seltevex.tvsguidelite.WebActivity.HTML5WebView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RamadanShowDetailsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as the activity's own list; setDataset swaps in the response list.
     */
    private ArrayList<Object> items;
    HashMap mBookListAdapterMap = new HashMap();
    private final int card = 0;
    Context mContext;
    Common mApp;
    RamadanShowDetailsActivity mActivity;
    private int mID;


    public RamadanShowDetailsRecyclerViewAdapter(RamadanShowDetailsActivity activity, Context context, ArrayList<Object> myList, int id) {
        this.items = myList;
        mContext = context;
        // The application context must be a Common, or this cast throws ClassCastException.
        mApp = (Common) context.getApplicationContext();
        mID = id;
        mActivity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 give types 0, 1 and 1, so only the first item is drawn as the show
        // header.
        switch (position) {
            case 0:
                return 0;

            default:
                return 1;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Swaps the reference only; the caller must notify the adapter, as the activity does right
     * after.
     */
    public void setDataset(ArrayList<Object> dataset) {
        items = dataset;
    }


    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Stays null for a viewType other than 0 or 1, though getItemViewType returns only those
        // two.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                v = inflater.inflate(R.layout.layout_viewholder_item_ramadan_show_details, parent, false);
                viewHolder = new ViewHolderRamadanShowDetails(v);
                break;
            case 1:
                v = inflater.inflate(R.layout.layout_viewholder_item_ramadan_show_episode, parent, false);
                viewHolder = new ViewHolderRamadanShowEpisode(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {

            case 0:
                ViewHolderRamadanShowDetails detailsHolder = (ViewHolderRamadanShowDetails) holder;
                configureViewHolderRamadanShowDetails(detailsHolder, position);
                break;
            case 1:
                ViewHolderRamadanShowEpisode episodeHolder = (ViewHolderRamadanShowEpisode) holder;
                configureViewHolderRamadanShowEpisode(episodeHolder, position);
                break;
        }
    }

    /**
     * Each bind creates a new HTML5WebView and adds it to the frame. The one of an earlier bind is
     * taken out and destroyed, and the activity's mWebView is pointed at the new one, so onStop,
     * onPause and onResume act on the one shown.
     */
    private void configureViewHolderRamadanShowDetails(final ViewHolderRamadanShowDetails vh, final int position) {

        // This runs only for position 0, whose item must be a JSONObject; a null item leaves a
        // recycled holder showing its old content.
        JSONObject jsonChildNode = (JSONObject) items.get(position);
        if (jsonChildNode != null) {
            vh.title.setText(jsonChildNode.optString("RShowName"));
            vh.description.setText(jsonChildNode.optString("RShowInfo"));
            vh.source.setText("Detailes");
            vh.pubDate.setText(R.string.promo);

            if (mActivity.mWebView != null) {
                ((ViewGroup) mActivity.mWebView.getLayout().getParent()).removeView(mActivity.mWebView.getLayout());
                mActivity.mWebView.destroy();
            }
            HTML5WebView mWebView = new HTML5WebView(mActivity);
            // Uri.encode escapes the video link so it fits inside the query string, for instance
            // "a b/c" becomes "a%20b%2Fc".
            mWebView.loadUrl("http://media-listings.example/playvideo?type=0&id=" + jsonChildNode.optString("RShowID") + "&livelink=" + Uri.encode(jsonChildNode.optString("RShowVideo")));
            mActivity.mWebView = mWebView;
            // The new web view's layout goes into the frame, so the frame holds the player of the
            // latest bind.
            vh.mFrameLayout.addView(mWebView.getLayout());

            // With no photo URL nothing is loaded and Image1 keeps whatever it showed before.
            if (!(jsonChildNode.optString("RShowPhoto")).isEmpty())
                Picasso.with(mContext).load(jsonChildNode.optString("RShowPhoto")).config(Bitmap.Config.RGB_565).placeholder(UIElementsHelper.getEmptyColorPatch(mContext)).resizeDimen(R.dimen.pic_size_news_width, R.dimen.pic_size_news_hight).error(R.drawable.empty_color_patch).into(vh.Image1);
        }
    }

    private void configureViewHolderRamadanShowEpisode(final ViewHolderRamadanShowEpisode vh, final int position) {
        try {
            JSONObject jsonChildNode = (JSONObject) items.get(position);
            if (jsonChildNode != null) {
                // Shows the episode ID followed by the localized episode word, for instance "3"
                // plus a space plus that word.
                vh.subText.setText(jsonChildNode.optString("EpisodeID") + " " + mActivity.getString(R.string.episode));
                vh.dateText.setText(jsonChildNode.optString("EpisodeDate"));
                // With no photo URL the placeholder drawable is loaded instead, so a recycled row
                // does not keep the art of its previous episode.
                if (!(jsonChildNode.optString("EpisodePhoto")).isEmpty())
                    Picasso.with(mContext).load(jsonChildNode.optString("EpisodePhoto")).transform(new CropSquareTransformation()).placeholder(UIElementsHelper.getEmptyColorPatch(mContext)).error(R.drawable.empty_color_patch).into(vh.gridViewArtleft);
                else
                    Picasso.with(mContext).load(R.drawable.empty_color_patch).transform(new CropSquareTransformation()).placeholder(UIElementsHelper.getEmptyColorPatch(mContext)).error(R.drawable.empty_color_patch).into(vh.gridViewArtleft);
                // These tag keys are the ones onClickButton reads to fill the bundle for
                // RamadanEpisodeActivity.
                vh.container.setTag(R.string.title, jsonChildNode.optString("EpisodeName"));
                vh.container.setTag(R.string.type_home, Common.RAMADAN_EPISODE_ACTIVITY);
                vh.container.setTag(R.string.ID, jsonChildNode.optString("EpisodeID"));
                vh.container.setTag(R.string.Link, jsonChildNode.optString("EpisodeVideo"));
                // A new listener is set on each bind and forwards the tapped container, carrying
                // the tags above, to the activity.
                vh.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.onClickButton(v);
                    }
                });
            }
        } catch (IllegalArgumentException ex) {
            // An IllegalArgumentException raised during this bind is logged and the row stays
            // partly bound rather than the list crashing.
            Log.e("RamadanEpisode", ex.getMessage());
        }
    }

    /**
     * An inner class so the constructor can reach the adapter's mContext; fonts, scale types and
     * the placeholder are set once when the holder is created, not on every bind.
     */
    class ViewHolderRamadanShowEpisode extends RecyclerView.ViewHolder {
        public ImageView gridViewArtleft, gridViewArt;
        public TextView dateText, subText;
        public LinearLayout container;

        public ViewHolderRamadanShowEpisode(View itemLayoutView) {
            super(itemLayoutView);
            gridViewArtleft = (ImageView) itemLayoutView.findViewById(R.id.listViewLeftIconLeft);
            gridViewArt = (ImageView) itemLayoutView.findViewById(R.id.listViewLeftIconBack);
            subText = (TextView) itemLayoutView.findViewById(R.id.listViewSubText);
            dateText = (TextView) itemLayoutView.findViewById(R.id.dateId);
            container = (LinearLayout) itemLayoutView.findViewById(R.id.llContainer);

            gridViewArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
            gridViewArtleft.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Shows the empty patch until a bind loads the episode's art.
            gridViewArtleft.setImageResource(UIElementsHelper.getEmptyColorPatch(mContext));

            dateText.setTypeface(TypefaceHelper.getTypeface(mContext, "NotoKufiArabic-Regular"));
            subText.setTypeface(TypefaceHelper.getTypeface(mContext, "NotoKufiArabic-Bold"));
        }
    }

    class ViewHolderRamadanShowDetails extends RecyclerView.ViewHolder {
        public TextView title, description, pubDate, source;
        public ImageView Image1;
        public LinearLayout Container;
        public FrameLayout mFrameLayout;
        public WebView mWebContainer;

        /**
         * Fonts are set once per holder here, so binding only has to fill text, the image and the
         * web view frame.
         */
        public ViewHolderRamadanShowDetails(View itemLayoutView) {
            super(itemLayoutView);
            title = (TextView) itemLayoutView.findViewById(R.id.title);
            description = (TextView) itemLayoutView.findViewById(R.id.description);
            source = (TextView) itemLayoutView.findViewById(R.id.sourcetitle);
            pubDate = (TextView) itemLayoutView.findViewById(R.id.pubdate);
            Image1 = (ImageView) itemLayoutView.findViewById(R.id.imageView);
            Container = (LinearLayout) itemLayoutView.findViewById(R.id.llContainer);
            // The frame that hosts the HTML5WebView layout added on each header bind.
            mFrameLayout = (FrameLayout) itemLayoutView.findViewById(R.id.fullscreen_custom_content2);
            title.setTypeface(TypefaceHelper.getTypeface(mContext, "NotoKufiArabic-Regular"));
            description.setTypeface(TypefaceHelper.getTypeface(mContext, "NotoKufiArabic-Regular"));
            source.setTypeface(TypefaceHelper.getTypeface(mContext, "NotoKufiArabic-Regular"));
            pubDate.setTypeface(TypefaceHelper.getTypeface(mContext, "NotoKufiArabic-Regular"));
        }
    }
}
