/*
 * Binds BoxOfficeItems entries to card rows for the new channel feed, using a single card layout
 * for every position. The list is held by reference and replaced by setDataset, so the caller must
 * trigger a notify call after swapping it. Each ViewHolder sets its images, colours and typefaces
 * once, when it is created. Each ViewHolder forwards clicks through onItemHolderClick to the
 * listener given to setOnItemClickListener.
 */
package com.seltevex.tvsguidelite.HomeActivities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.HomeActivities.HomeItem.BoxOfficeItems;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/*
 * This recyclerholder Adapter is used for the new channel feed items
 */
public class NewChannelRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Same list object the caller passed in; it is not copied, and it must be non-null because
     * getItemCount and binding read it directly.
     */
    private List<BoxOfficeItems> items;

    private AdapterView.OnItemClickListener mOnItemClickListener;
    Context mContext;
    Common mApp;
    HashMap mBookListAdapterMap = new HashMap();

    private final int card = 0;

    private int mID;

    /**
     * Reaching Common through getApplicationContext lets any Context be passed in, but the
     * application class must be Common for the cast to succeed.
     */
    public NewChannelRecyclerViewAdapter(Context context, List<BoxOfficeItems> items, int mID) {


        this.items = items;
        mContext = context;
        mApp = (Common) context.getApplicationContext();
        this.mID = mID;


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only swaps the reference; the caller has to call notifyDataSetChanged, as NewChannelActivity
     * does right after.
     */
    public void setDataset(List<BoxOfficeItems> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder holder = null;


        // viewType is ignored, so every row uses the same card layout. attachToRoot is false
        // because RecyclerView adds the view itself.
        View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_viewholder_recycler_card_item_channel, viewGroup, false);
        holder = new ViewHolderBoxOfficeItem(v1);


        return holder;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // The cast always succeeds because onCreateViewHolder creates only
        // ViewHolderBoxOfficeItem.
        ViewHolderBoxOfficeItem feedsHolder = (ViewHolderBoxOfficeItem) viewHolder;
        configureViewHolderListItem(feedsHolder, position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;

    }

    public void onItemHolderClick(RecyclerView.ViewHolder itemHolder) {

        if (mOnItemClickListener != null) {

            // Passes null as the AdapterView. getAdapterPosition returns RecyclerView.NO_POSITION
            // (-1) if the holder's item has already been removed.
            mOnItemClickListener.onItemClick(null, itemHolder.itemView, itemHolder.getAdapterPosition(), itemHolder.getItemId());

        }

    }

    // Replace the contents of a view (invoked by the layout manager)
    private void configureViewHolderListItem(ViewHolderBoxOfficeItem holder, final int position) {

        BoxOfficeItems user = items.get(position);
        // A null entry leaves the recycled holder's previous text and tag in place.
        if (user != null) {

            // Set the ViewHolder object
            holder.titleText.setText(user.title);
            holder.subText.setText(user.description);

            // Stores source on the row view under the R.string.ChannelID key, so click handling
            // can read it from the view alone.
            holder.itemView.setTag(R.string.ChannelID, user.source);

            // formateDate returns null for an unparsable pubdate, and TextView shows an empty
            // field for null text.
            holder.dateText.setText(formateDate(user.pubdate));
            holder.gridViewArt.setBackgroundColor(mContext.getResources().getColor(R.color.cat_blue_dark));
        }

    }


    class ViewHolderBoxOfficeItem extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView logo, gridViewArtleft;
        public ImageView gridViewArt;
        public ImageView channelPromo;

        public TextView titleText, subText, dateText;

        /**
         * This setup runs once per holder, not per bind, so the promo image, colour patches and
         * typefaces carry over when the holder is reused for other rows.
         */
        public ViewHolderBoxOfficeItem(View itemView) {
            super(itemView);

            gridViewArtleft = (ImageView) itemView.findViewById(R.id.listViewLeftIconLeft);
            gridViewArt = (ImageView) itemView.findViewById(R.id.listViewLeftIconBack);
            titleText = (TextView) itemView.findViewById(R.id.listViewTitleText);
            subText = (TextView) itemView.findViewById(R.id.listViewSubText);
            dateText = (TextView) itemView.findViewById(R.id.dateId);
            logo = (ImageView) itemView.findViewById(R.id.listViewLeftIconCircle);
            channelPromo = (ImageView) itemView.findViewById(R.id.listViewLeftIconCircle1);

            logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            gridViewArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
            gridViewArtleft.setScaleType(ImageView.ScaleType.CENTER_CROP);

            //Set the background color
            gridViewArt.setImageResource(UIElementsHelper.getEmptyColorPatch(mContext));
            gridViewArtleft.setImageResource(UIElementsHelper.getEmptyColorPatch(mContext));


            mApp.getPicasso().load(R.drawable.new_channel_promo).into(channelPromo);


            titleText.setTextColor(UIElementsHelper.getThemeBasedTextColor(mContext));
            titleText.setTypeface(TypefaceHelper.getTypeface(mContext, "Roboto-Bold"));
            subText.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));
            dateText.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            onItemHolderClick(this);
        }
    }

    /**
     * Converts a yyyyMMdd pubdate to dd.MM.yyyy. Both dates are in UTC. Returns null on a
     * ParseException.
     */
    public String formateDate(String recievedate) {

        String parsedDate = null;
        Date date = null;


        // New formatter instances are made on every call because SimpleDateFormat keeps mutable
        // state. Setting both formatters to UTC keeps the parsed midnight from moving to a
        // different calendar day.
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat destFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        destFormat.setTimeZone(TimeZone.getTimeZone("UTC"));


        try {
            date = sourceFormat.parse(recievedate);
            parsedDate = destFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();

        }

        return parsedDate;
    }

    public byte[] getByteArray() {
        // Decodes the promo drawable and re-encodes it as PNG; PNG is lossless, so the quality
        // value of 100 has no effect.
        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.new_channel_promo);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        return byteArray;
    }


}
