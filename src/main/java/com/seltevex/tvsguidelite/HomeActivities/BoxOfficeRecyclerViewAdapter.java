/*
 * Adapts a list of BoxOfficeItems to card rows, and its behaviour depends on the mID given at
 * construction. With mID 4 it inflates the channel card layout, reformats the pubdate and tints
 * the background. With any other ID it uses the other card layout, shows the pubdate as given and
 * loads two images with Picasso. The list is held by reference, and setDataset only replaces that
 * reference, so the view changes only after a notify call.
 */
package com.seltevex.tvsguidelite.HomeActivities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.HomeActivities.HomeItem.BoxOfficeItems;
import com.seltevex.tvsguidelite.ImageTransformers.CropSquareTransformation;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class BoxOfficeRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    HashMap mBookListAdapterMap = null;
    private final int card = 0;
    private List<BoxOfficeItems> items;
    private int mID;
    /**
     * Keeps the caller's list itself, so items the caller adds show up on the next bind; the cast
     * requires the application class to be Common.
     */
    public BoxOfficeRecyclerViewAdapter(Context context, List<BoxOfficeItems> items, int mID ) {
        mBookListAdapterMap = new HashMap();
        this.items = items;
        mContext = context;
        mApp = (Common) context.getApplicationContext();
        this.mID = mID;
    }

    Context mContext;
    Common mApp;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setDataset(List<BoxOfficeItems> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v1;
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // This test must agree with the one in configureViewHolderListItem, since one holder type
        // serves both layouts.
        if(mID == 4)
            v1 = inflater.inflate(R.layout.layout_viewholder_recycler_card_item_channel, viewGroup, false);
        else
            v1 = inflater.inflate(R.layout.layout_viewholder_recycler_card_item_old, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolderBoxOfficeItem(v1);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only creates ViewHolderBoxOfficeItem.
        ViewHolderBoxOfficeItem vh1 = (ViewHolderBoxOfficeItem) viewHolder;
        configureViewHolderListItem(vh1, position);
    }

    private void configureViewHolderListItem(ViewHolderBoxOfficeItem vh1, final int position) {
        //Set the items of listview

        BoxOfficeItems user = items.get(position);
        if (user != null) {
            vh1.titleText.setText(user.title);
            vh1.subText.setText(user.description);
            if(mID == 4) {
                // For mID 4, pubdate is expected in yyyyMMdd form and is shown as dd.MM.yyyy.
                vh1.dateText.setText(formateDate(user.pubdate));
                vh1.gridViewArt.setBackgroundColor(mContext.getResources().getColor(R.color.cat_blue_dark));
            }
           else {
                vh1.dateText.setText(user.pubdate);
                // The art is cropped square, shows a color patch while loading and falls back to
                // empty_color_patch on error.
                Picasso
                    .with(mContext)
                    .load(user.image)
                    .transform(new CropSquareTransformation())

                    .placeholder(UIElementsHelper.getEmptyColorPatch(mContext))
                    .error(R.drawable.empty_color_patch)
                    .into(vh1.gridViewArtleft);
                // The item's link field is used as the URL of the logo image.
                Picasso.with(mContext)
                    .load(user.link)
                    .into(vh1.logo);
            }
        }
    }
    /**
     * Parses the date with fmtIn and reformats it with fmtOut; on a ParseException it returns
     * null, which setText shows as empty text.
     */
    public String formateDate(String eventDate){
        SimpleDateFormat fmtIn = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        // Only the input is read as UTC; fmtOut keeps the device's default time zone.
        fmtIn.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat fmtOut = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        String augDate = null;

        try {
            augDate= fmtOut.format(fmtIn.parse(eventDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return augDate;

    }

    /**
     * Looks up every row view once and applies scale types, placeholder patches, text color and
     * typefaces, so binding only has to set content.
     */
    class ViewHolderBoxOfficeItem extends RecyclerView.ViewHolder {
        public ImageView gridViewArtleft, gridViewArt, logo, channelPromo;
        public TextView titleText, subText, dateText;

        public ViewHolderBoxOfficeItem(View itemView) {
            super(itemView);

            // Every one of these IDs must exist in both row layouts, because the scale-type calls
            // below use the found views unconditionally.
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
            // The color patch stays visible until Picasso replaces it during binding.
            gridViewArt.setImageResource(UIElementsHelper.getEmptyColorPatch(mContext));
            gridViewArtleft.setImageResource(UIElementsHelper.getEmptyColorPatch(mContext));
            if(mID == 4){
            }
            titleText.setTextColor(UIElementsHelper.getThemeBasedTextColor(mContext));
            titleText.setTypeface(TypefaceHelper.getTypeface(mContext, "Roboto-Bold"));
            subText.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));
            dateText.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));

        }

    }
    /**
     * Decodes the new_channel_promo drawable and re-encodes it as PNG; PNG is lossless, so the
     * quality value of 100 has no effect.
     */
    public byte[] getByteArray(){
        Bitmap b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.new_channel_promo);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;

    }
}
