/*
 * Binds a JSONArray of Ramadan entries to RecyclerView cards in one of three layouts. The layout
 * is chosen once, from the screen type given to the constructor, not per row. getItemViewType maps
 * that screen type to a holder id, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder passes the holder to a configure method that reads fields from the JSON object
 * at that position. Clickable views get title, target screen type and ID tags, and their clicks
 * are forwarded to the activity's onClickButton with the tagged view. formateDate shifts a UTC "HH
 * : mm" time into the zone chosen in shared preferences and appends a zone label.
 */
package com.seltevex.tvsguidelite.RamadanActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.ImageTransformers.CropSquareTransformation;
import com.seltevex.tvsguidelite.ImageTransformers.PicassoCircularTransformer;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RamadanCatRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int card = 0;

    /**
     * Screen type from the constructor. It alone decides the view type, so every row in one
     * adapter uses the same layout.
     */
    private int mID;
    /**
     * Rows are read by position from this array, and getItemCount returns its length.
     */
    private JSONArray items;

    Context mContext;
    Common mApp;
    RamadanCatActivity mActivity;

    HashMap mBookListAdapterMap = new HashMap();

    /**
     * The context's application object is cast to Common, so the adapter needs an app whose
     * Application class is Common.
     */
    public RamadanCatRecyclerViewAdapter(RamadanCatActivity activity, Context context, JSONArray data, int typeId) {
        items = data;
        mContext = context;
        mApp = (Common) context.getApplicationContext();
        mID = typeId;
        mActivity = activity;
    }

    @Override
    public int getItemViewType(int position) {

        // Search screens share the show layout. Screen types outside the three cases keep -1.
        int viewHolderId = -1;
        switch (mID) {
            case Common.RAMADAN_CAT_ACTIVITY:
                viewHolderId = Common.RAMADAN_CAT_ACTIVITY;
                break;
            case Common.RAMADAN_SHOW_ACTIVITY:
            case Common.RAMADAN_SEARCH_ACTIVITY:
                viewHolderId = Common.RAMADAN_SHOW_ACTIVITY;
                break;
            case Common.RAMADAN_ON_CHANNEL_ACTIVITY:
                viewHolderId = Common.RAMADAN_ON_CHANNEL_ACTIVITY;
                break;

            default:
                break;
        }

        return viewHolderId;
    }

    @Override
    public int getItemCount() {
        return items.length();
    }

    /**
     * Swaps the backing array without notifying the RecyclerView, so rows change only after the
     * caller triggers a refresh.
     */
    public void setDataset(JSONArray data) {
        items = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int typeId) {

        View view;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        switch (typeId) {
            case Common.RAMADAN_CAT_ACTIVITY:
                view = inflater.inflate(R.layout.layout_viewholder_recycler_card_item_ramadan_cat, viewGroup, false);
                viewHolder = new ViewHolderRamadanCat(view);
                break;
            case Common.RAMADAN_SHOW_ACTIVITY:
                view = inflater.inflate(R.layout.layout_viewholder_recycler_card_item_ramadan_show, viewGroup, false);
                viewHolder = new ViewHolderRamadanShow(view);
                break;
            case Common.RAMADAN_ON_CHANNEL_ACTIVITY:
                view = inflater.inflate(R.layout.layout_viewholder_recycler_card_item_ramadan_on_channel, viewGroup, false);
                viewHolder = new ViewHolderRamadanOnChannel(view);
                break;

        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int i) {
        // The view type here is the one onCreateViewHolder built the holder for, so each cast
        // matches the holder's class.
        switch (baseHolder.getItemViewType()) {

            case Common.RAMADAN_CAT_ACTIVITY:
                ViewHolderRamadanCat viewHolderRamadanCat = (ViewHolderRamadanCat) baseHolder;
                configureViewHolderRamadanCat(viewHolderRamadanCat, i);

                break;

            case Common.RAMADAN_SHOW_ACTIVITY:
                ViewHolderRamadanShow viewHolderRamadanShow = (ViewHolderRamadanShow) baseHolder;
                configureViewHolderRamadanShow(viewHolderRamadanShow, i);
                break;

            case Common.RAMADAN_ON_CHANNEL_ACTIVITY:
                ViewHolderRamadanOnChannel viewHolderRamadanOnChannel = (ViewHolderRamadanOnChannel) baseHolder;
                configureViewHolderRamadanOnChannel(viewHolderRamadanOnChannel, i);
                break;

        }
    }


    private void configureViewHolderRamadanCat(ViewHolderRamadanCat vh1, int position) {
        try {
            // getJSONObject throws JSONException if the entry is not an object. The catch below
            // then leaves the recycled holder showing its previous row's content.
            JSONObject jsonChildNode = items.getJSONObject(position);


            if (jsonChildNode != null) {
                // optString returns an empty string for a missing key, so absent fields show blank
                // text instead of throwing.
                vh1.subText.setText(jsonChildNode.optString("RCATName"));

                // The show count is followed by a localized label, for example RCATShowTotal 12
                // gives "12 " plus the tv_program string.
                vh1.dateText.setText(jsonChildNode.optString("RCATShowTotal") + " " + mActivity.getString(R.string.tv_program));

                // The logo URL is built from RCATID and cropped square. The placeholder shows
                // while loading and the error drawable if the fetch fails.
                Picasso
                        .with(mContext)
                        .load("http://media-host.example/data/Logo/RCategorie/" + jsonChildNode.optString("RCATID") + ".png")
                        .transform(new CropSquareTransformation())
                        .placeholder(UIElementsHelper.getEmptyColorPatch(mContext))
                        .error(R.drawable.empty_color_patch)
                        .into(vh1.gridViewArtleft);
                // These three tags describe where a tap should go: this category's name and ID,
                // with the show-list screen type as the target.
                vh1.container.setTag(R.string.title, jsonChildNode.optString("RCATName"));
                vh1.container.setTag(R.string.type_home, Common.RAMADAN_SHOW_ACTIVITY);
                vh1.container.setTag(R.string.ID, jsonChildNode.optString("RCATID"));
                vh1.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mActivity.onClickButton(view);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void configureViewHolderRamadanShow(ViewHolderRamadanShow vh2, int position) {
        try {
            JSONObject jsonChildNode = items.getJSONObject(position);

            if (jsonChildNode != null) {
                vh2.titleText.setText(jsonChildNode.optString("RShowName"));
                vh2.subText.setText(jsonChildNode.optString("RShowInfo"));
                // An empty or missing RShowPhoto loads nothing: a pending load into the recycled
                // holder is cancelled and the empty patch shown.
                if (!jsonChildNode.optString("RShowPhoto").isEmpty())
                    Picasso
                            .with(mContext)
                            .load(jsonChildNode.optString("RShowPhoto"))
                            .transform(new PicassoCircularTransformer())
                            .placeholder(UIElementsHelper.getEmptyColorPatch(mContext))
                            .error(R.drawable.empty_color_patch)
                            .into(vh2.gridViewArtleft);
                else {
                    Picasso.with(mContext).cancelRequest(vh2.gridViewArtleft);
                    vh2.gridViewArtleft.setImageResource(UIElementsHelper.getEmptyColorPatch(mContext));
                }

                // optInt returns 0 when RSchedule is missing, so only a nonzero value enables the
                // schedule button. Both branches set colour and enabled state, because a recycled
                // holder keeps whatever the last row set.
                if (jsonChildNode.optInt("RSchedule") != 0) {
                    vh2.dateText.setBackgroundColor(mContext.getResources().getColor(R.color.deep_orange_main700_tran));
                    vh2.dateText.setEnabled(true);
                } else {
                    vh2.dateText.setBackgroundColor(mContext.getResources().getColor(R.color.dim_foreground_disabled_material_light));
                    vh2.dateText.setEnabled(false);
                }
                // The schedule button targets the on-channel screen for this show's ID.
                vh2.dateText.setTag(R.string.title, jsonChildNode.optString("RShowName"));
                vh2.dateText.setTag(R.string.type_home, Common.RAMADAN_ON_CHANNEL_ACTIVITY);
                vh2.dateText.setTag(R.string.ID, jsonChildNode.optString("RShowID"));
                vh2.dateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mActivity.onClickButton(view);
                    }
                });
                // Same rule as for the schedule button: a nonzero REpisode enables the episode
                // button, and zero or missing greys it out.
                if (jsonChildNode.optInt("REpisode") != 0) {
                    vh2.episodeText.setBackgroundColor(mContext.getResources().getColor(R.color.deep_orange_main700_tran));
                    vh2.episodeText.setEnabled(true);
                } else {
                    vh2.episodeText.setBackgroundColor(mContext.getResources().getColor(R.color.dim_foreground_disabled_material_light));
                    vh2.episodeText.setEnabled(false);
                }

                vh2.episodeText.setTag(R.string.title, jsonChildNode.optString("RShowName"));
                // The episode button targets the episode list screen for the same show ID.
                vh2.episodeText.setTag(R.string.type_home, Common.RAMADAN_EPISODE_LIST_ACTIVITY);
                vh2.episodeText.setTag(R.string.ID, jsonChildNode.optString("RShowID"));
                vh2.episodeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mActivity.onClickButton(view);
                    }
                });
                // A tap anywhere else on the card opens the show details screen.
                vh2.container.setTag(R.string.title, jsonChildNode.optString("RShowName"));
                vh2.container.setTag(R.string.type_home, Common.RAMADAN_SHOW_DETAILS_ACTIVITY);
                vh2.container.setTag(R.string.ID, jsonChildNode.optString("RShowID"));
                vh2.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mActivity.onClickButton(view);
                    }
                });

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void configureViewHolderRamadanOnChannel(ViewHolderRamadanOnChannel vh3, int position) {
        try {

            JSONObject jsonChildNode = items.getJSONObject(position);

            if (jsonChildNode != null) {
                // The start time is converted to the preferred zone, for example "20 : 00" with
                // the KSA preference becomes "23 : 00 KSA".
                vh3.titleText.setText(formateDate(jsonChildNode.optString("StartTime")));
                vh3.subText.setText(jsonChildNode.optString("CName"));
                // Only the exact string "0" gets the original label. Any other value, including a
                // missing key (read as ""), shows the repeat label.
                if (jsonChildNode.optString("Repeat").equals("0"))
                    vh3.dateText.setText(R.string.rorginal);
                else
                    vh3.dateText.setText(R.string.rrepeat);
                // The channel logo is built from CID with no transform. This uses a lighter error
                // drawable than the other layouts.
                Picasso
                        .with(mContext)
                        .load("http://media-host.example/data/Logo/" + jsonChildNode.optString("CID") + ".png")
                        .placeholder(UIElementsHelper.getEmptyColorPatch(mContext))
                        .error(R.drawable.empty_color_patch_light)
                        .into(vh3.gridViewArtleft);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Both formats use the same "HH : mm" pattern with spaces around the colon, so the input must
     * match it. Only a time is parsed, so the instant falls on the epoch day, and the offset
     * applied is the zone's offset for that day. If parsing fails, the result is just a space plus
     * the zone label. If the preference matches none of the three constants, the output keeps the
     * device default zone and the label is empty.
     */
    public String formateDate(String time) {
        SimpleDateFormat sourceFormat = new SimpleDateFormat("HH : mm", Locale.ENGLISH);
        sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String localeDateTime = "";
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat destFormat = new SimpleDateFormat("HH : mm", java.util.
                Locale.ENGLISH);
        String mZone = "";
        // The preference read falls back to 0 when unset, and is repeated for each branch that is
        // tested.
        if(mApp.getSharedPreferences().getInt(mActivity.getResources().getString(R.string.shared_preferences_default_zone),0)==Common.GMT) {
            destFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            mZone = "GMT";
        }
        else if (mApp.getSharedPreferences().getInt(mActivity.getResources().getString(R.string.shared_preferences_default_zone),0)==Common.KSA) {
            destFormat.setTimeZone(TimeZone.getTimeZone("Asia/Riyadh"));
            mZone = "KSA";
        }
        else if (mApp.getSharedPreferences().getInt(mActivity.getResources().getString(R.string.shared_preferences_default_zone),0)==Common.LOCAL_ZONE) {
            // Calendar.getInstance() uses the device's default time zone.
            destFormat.setTimeZone(cal.getTimeZone());
            mZone = "Local Time";
        }


        try {
            // Parsing in UTC and formatting in the destination zone applies the offset, for
            // example "21 : 30" with Asia/Riyadh gives "00 : 30".
            localeDateTime = destFormat.format(sourceFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return localeDateTime + " " + mZone;
    }

    /**
     * Decodes a bundled drawable and re-encodes it as PNG bytes. The quality argument of 100 has
     * no effect on lossless PNG.
     */
    public byte[] getByteArray() {
        Bitmap b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.new_channel_promo);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        return byteArray;
    }


    /**
     * Inner rather than static, so holders can use the adapter's mContext for placeholders and
     * typefaces.
     */
    class ViewHolderRamadanCat extends RecyclerView.ViewHolder {

        public ImageView gridViewArt, gridViewArtleft;
        public TextView subText;
        public TextView dateText;
        public LinearLayout container;

        public ViewHolderRamadanCat(View itemView) {
            super(itemView);

            gridViewArtleft = (ImageView) itemView.findViewById(R.id.listViewLeftIconLeft);
            gridViewArt = (ImageView) itemView.findViewById(R.id.listViewLeftIconBack);
            subText = (TextView) itemView.findViewById(R.id.listViewSubText);
            dateText = (TextView) itemView.findViewById(R.id.dateId);
            container = (LinearLayout) itemView.findViewById(R.id.llContainer);


            gridViewArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
            gridViewArtleft.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Sets a placeholder at creation, so a new card shows the empty patch before its first
            // bind.
            gridViewArtleft.setImageResource(UIElementsHelper.getEmptyColorPatch(mContext));

            dateText.setTypeface(TypefaceHelper.getTypeface(mContext, "NotoKufiArabic-Regular"));
            subText.setTypeface(TypefaceHelper.getTypeface(mContext, "NotoKufiArabic-Bold"));

        }
    }

    class ViewHolderRamadanShow extends RecyclerView.ViewHolder {

        public ImageView gridViewArt, gridViewArtleft;
        public TextView titleText;
        public TextView subText;
        public TextView dateText;
        public TextView episodeText;
        public LinearLayout container;

        public ViewHolderRamadanShow(View itemView) {
            super(itemView);

            gridViewArtleft = (ImageView) itemView.findViewById(R.id.listViewLeftIconLeft);
            gridViewArt = (ImageView) itemView.findViewById(R.id.listViewLeftIconBack);
            subText = (TextView) itemView.findViewById(R.id.listViewSubText);
            dateText = (TextView) itemView.findViewById(R.id.dateId);
            container = (LinearLayout) itemView.findViewById(R.id.llContainer);
            titleText = (TextView) itemView.findViewById(R.id.listViewTitleText);
            // This is the same view id as gridViewArtleft, which means the left icon is a
            // CircularImageView. Its border width is set here.
            CircularImageView circularImageView = (CircularImageView) itemView.findViewById(R.id.listViewLeftIconLeft);
            circularImageView.setBorderWidth(2);
            episodeText = (TextView) itemView.findViewById(R.id.episode);


            gridViewArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
            gridViewArtleft.setScaleType(ImageView.ScaleType.CENTER_CROP);

            gridViewArtleft.setImageResource(UIElementsHelper.getEmptyColorPatch(mContext));

            subText.setTypeface(TypefaceHelper.getTypeface(mContext, "NotoKufiArabic-Regular"));
            dateText.setTypeface(TypefaceHelper.getTypeface(mContext, "NotoKufiArabic-Regular"));
            episodeText.setTypeface(TypefaceHelper.getTypeface(mContext, "NotoKufiArabic-Regular"));
            titleText.setTypeface(TypefaceHelper.getTypeface(mContext, "NotoKufiArabic-Bold"));

        }
    }

    class ViewHolderRamadanOnChannel extends RecyclerView.ViewHolder {
        public ImageView gridViewArt, gridViewArtleft;
        public TextView titleText;
        public TextView subText;
        public TextView dateText;
        public LinearLayout container;

        public ViewHolderRamadanOnChannel(View itemView) {
            super(itemView);

            gridViewArtleft = (ImageView) itemView.findViewById(R.id.listViewLeftIconLeft);
            gridViewArt = (ImageView) itemView.findViewById(R.id.listViewLeftIconBack);
            subText = (TextView) itemView.findViewById(R.id.listViewSubText);
            dateText = (TextView) itemView.findViewById(R.id.dateId);
            container = (LinearLayout) itemView.findViewById(R.id.llContainer);
            titleText = (TextView) itemView.findViewById(R.id.listViewTitleText);

            gridViewArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Channel logos use FIT_CENTER so they are scaled whole instead of cropped like the
            // category and show images.
            gridViewArtleft.setScaleType(ImageView.ScaleType.FIT_CENTER);

            gridViewArtleft.setImageResource(UIElementsHelper.getEmptyColorPatch(mContext));

            dateText.setTypeface(TypefaceHelper.getTypeface(mContext, "NotoKufiArabic-Regular"));
            // The title and channel name use a language-dependent typeface, while the repeat label
            // keeps the fixed Arabic font.
            subText.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Regular"));
            titleText.setTypeface(TypefaceHelper.getTypefaceLanguage(mContext, "Bold"));

        }
    }

}
