/*
 * Builds a mixed home feed in a RecyclerView, where each row's layout is chosen from the runtime
 * class of the object at that position in one shared list. getItemViewType turns the object's
 * class into an int code. onCreateViewHolder inflates the layout and holder for that code, and
 * onBindViewHolder casts the holder back and hands it to a configure method that fills its views
 * from the item. Images load through Picasso, ads through the Facebook native ad and Google
 * AdRequest APIs, and rows that scroll sideways get child adapters kept in a map by key. Clickable
 * views are tagged with a title and a type code, and their clicks are forwarded to the owning
 * fragment's onClickButton.
 */
package com.seltevex.tvsguidelite.RecyclerViewFragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.HomeActivities.HomeItem.BoxOfficeItems;
import com.seltevex.tvsguidelite.ImageTransformers.CropSquareTransformation;
import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.RecyclerViewFragment.Adapters.CardRecyclerViewAdapter;
import com.seltevex.tvsguidelite.RecyclerViewFragment.Adapters.ListRecyclerViewAdapter;
import com.seltevex.tvsguidelite.RecyclerViewFragment.Items.CardBannerItem;
import com.seltevex.tvsguidelite.RecyclerViewFragment.Items.CardItemArray;
import com.seltevex.tvsguidelite.RecyclerViewFragment.Items.ListItemArray;
import com.seltevex.tvsguidelite.RecyclerViewFragment.Items.NewChannelItems;
import com.seltevex.tvsguidelite.RecyclerViewFragment.Items.RamadanHomeItems;
import com.seltevex.tvsguidelite.RecyclerViewFragment.ViewHolders.ViewHolderBoxOffice;
import com.seltevex.tvsguidelite.RecyclerViewFragment.ViewHolders.ViewHolderCard;
import com.seltevex.tvsguidelite.RecyclerViewFragment.ViewHolders.ViewHolderCardBanner;
import com.seltevex.tvsguidelite.RecyclerViewFragment.ViewHolders.ViewHolderList;
import com.seltevex.tvsguidelite.RecyclerViewFragment.ViewHolders.ViewHolderNewChannel;
import com.seltevex.tvsguidelite.RecyclerViewFragment.ViewHolders.ViewHolderRamadan;
import com.seltevex.tvsguidelite.RecyclerViewFragment.ViewHolders.ViewHolderRamadanHome;
import com.seltevex.tvsguidelite.Utils.Common;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own beyond the item list, the screen-derived sizes and the child adapter
 * map. Everything else is read from the item at bind time.
 */
public class ComplexRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row type codes. The same codes must be used in getItemViewType, onCreateViewHolder and
     * onBindViewHolder, because the holder created for a code is cast back by that code when it is
     * bound.
     */
    private final int USER = 0, HEADER = 1, AD = 2, ADHeader = 3, CARDITEM = 4,
            LISTITEM = 5
            , CARDBANNERITEM = 6
            , BOXOFFICEITEM = 7
            , NEWCHANNELITEM = 8
            , RAMADANLITEM = 9
            , RAMADANHOMEITEM = 10;
    private int lastPosition = -1;
    Context mContext;
    Common mApp;
    RecyclerViewFragment mFragment;
    /**
     * Display order of the feed. The class of each element, not its position, decides which layout
     * and configure method it gets.
     */
    private List<Object> items;
    /**
     * Tile width and height derived from the screen width in the constructor.
     */
    private int mWidth, mHeight;
    /**
     * Raw map from a row's key to the child adapter last built for that row. Card and list rows
     * both write to it.
     */
    HashMap mBookListAdapterMap = new HashMap();


    /**
     * The context's application object must be a Common, because the cast below fails otherwise.
     * Its orientation checks pick how many tiles fit across the screen.
     */
    public ComplexRecyclerViewAdapter(Context context, List<Object> items, RecyclerViewFragment fragment) {
        this.items = items;
        mContext = context;
        mFragment = fragment;
        mApp = (Common) context.getApplicationContext();

        // System metrics describe the whole display in pixels, not this window or view.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

        // Tablet portrait fits three tiles with height 1.25 times width. For example, a width of
        // 1200 gives mWidth 400 and mHeight 400 + 100 = 500.
        if (mApp.isTabletInPortrait()) {
            mWidth = (metrics.widthPixels / 3);
            mHeight = mWidth + mWidth / 4;
        } else if (mApp.isPhoneInLandscape() || mApp.isTabletInLandscape()) {
            mWidth = (metrics.widthPixels / 4);
            mHeight = mWidth + mWidth / 5;
        } else {
            mWidth = (metrics.widthPixels / 3);
            mHeight = mWidth + mWidth / 4;
        }
    }


    @Override
    public int getItemCount() {
        // Counts whatever list is current, so after setDataset the count follows the new list.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Tests run top to bottom and the first match wins, so an object that is an instance of
        // several listed classes gets the earliest code. A plain String is taken as a Ramadan
        // image URL and gets RAMADANLITEM. A CardItemArray, for example, yields 4.
        return items.get(position) instanceof TextItem ? USER :
                items.get(position) instanceof JSONArray ? HEADER :
                        items.get(position) instanceof NativeAd ? AD :
                                items.get(position) instanceof AdRequest ? ADHeader :
                                        items.get(position) instanceof CardItemArray ? CARDITEM :
                                                items.get(position) instanceof ListItemArray ? LISTITEM :
                                                        items.get(position) instanceof ArrayList ? CARDBANNERITEM :
                                                                items.get(position) instanceof BoxOfficeItems ? BOXOFFICEITEM :
                                                                        items.get(position) instanceof NewChannelItems ? NEWCHANNELITEM :
                                                                                items.get(position) instanceof String ? RAMADANLITEM :
                                                                                        items.get(position) instanceof RamadanHomeItems ? RAMADANHOMEITEM :
                                                                                                -1;
    }

    /**
     * Swaps the list reference only. No change notification is sent here, so the caller triggers a
     * refresh after calling this.
     */
    public void setDataset(List<Object> mDataset) {
        items = mDataset;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder starts null and is set only by a matching case below.
        RecyclerView.ViewHolder holder = null;
        // Inflates from the parent's context so the row picks up the RecyclerView's theme. The
        // holders themselves are given the adapter's context.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view;
        switch (viewType) {
            case USER:
                // Passing false for attach lets RecyclerView add the view itself, while the parent
                // still supplies layout params.
                view = inflater.inflate(R.layout.layout_viewholder_text, parent, false);
                holder = new ViewHolderText(mContext, view);
                break;
            case HEADER:
                view = inflater.inflate(R.layout.layout_viewholder_image, parent, false);
                holder = new ViewHolderImage(mContext, view);
                break;
            case AD:
                view = inflater.inflate(R.layout.layout_viewholder_ad, parent, false);
                holder = new ViewHolderAd(mContext, view);
                break;
            case ADHeader:
                view = inflater.inflate(R.layout.layout_viewholder_ad_header, parent, false);
                holder = new ViewHolderAdHeader(mContext, view);
                break;
            case CARDITEM:
                view = inflater.inflate(R.layout.layout_viewholder_recycler_card, parent, false);
                holder = new ViewHolderCard(mContext, view);
                break;
            case LISTITEM:
                view = inflater.inflate(R.layout.layout_viewholder_recycler_list, parent, false);
                holder = new ViewHolderList(mContext, view);
                break;
            case CARDBANNERITEM:
                view = inflater.inflate(R.layout.layout_viewholder_recycler_card_item_feed, parent, false);
                holder = new ViewHolderCardBanner(mContext, view);
                break;
            case BOXOFFICEITEM:
                view = inflater.inflate(R.layout.layout_viewholder_recycler_card_item_top, parent, false);
                holder = new ViewHolderBoxOffice(mContext, view);
                break;
            case NEWCHANNELITEM:
                view = inflater.inflate(R.layout.layout_viewholder_recycler_card_item_new_channel2, parent, false);
                holder = new ViewHolderNewChannel(mContext, view);
                break;
            case RAMADANLITEM:
                view = inflater.inflate(R.layout.layout_viewholder_ramadan, parent, false);
                holder = new ViewHolderRamadan(mContext, view);
                break;
            case RAMADANHOMEITEM:
                view = inflater.inflate(R.layout.layout_viewholder_recycler_card_item_ramadan_home, parent, false);
                holder = new ViewHolderRamadanHome(mContext, view);
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView stored this code on the holder when it was created from getItemViewType, so
        // each cast below matches the holder class built for that code.
        switch (holder.getItemViewType()) {
            case USER:
                ViewHolderText holderText = (ViewHolderText) holder;
                configureViewHolderText(holderText, position);
                break;

            case HEADER:
                ViewHolderImage holderImage = (ViewHolderImage) holder;
                configureViewHolderImage(holderImage, position);
                break;
            case AD:
                ViewHolderAd holderAD = (ViewHolderAd) holder;
                configureViewHolderAD(holderAD, position);
                break;
            case ADHeader:
                ViewHolderAdHeader holderAdHeader = (ViewHolderAdHeader) holder;
                configureViewHolderAdHeader(holderAdHeader, position);
                break;
            case CARDITEM:
                ViewHolderCard holderCard = (ViewHolderCard) holder;
                configureViewHolderCard(holderCard, position);
                break;
            case LISTITEM:
                ViewHolderList holderList = (ViewHolderList) holder;
                configureViewHolderList(holderList, position);
                break;
            case CARDBANNERITEM:
                ViewHolderCardBanner holderBanner = (ViewHolderCardBanner) holder;
                configureViewHolderCardBanner(holderBanner, position);
                break;
            case BOXOFFICEITEM:
                ViewHolderBoxOffice boxOffice = (ViewHolderBoxOffice) holder;
                configureViewHolderBoxOffice(boxOffice, position);
                break;
            case NEWCHANNELITEM:
                ViewHolderNewChannel newChannel = (ViewHolderNewChannel) holder;
                configureViewHolderNewChannel(newChannel, position);
                break;
            case RAMADANLITEM:
                ViewHolderRamadan ramadan = (ViewHolderRamadan) holder;
                configureViewHolderRamadan(ramadan, position);
                break;
            case RAMADANHOMEITEM:
                ViewHolderRamadanHome ramadanHome = (ViewHolderRamadanHome) holder;
                configureViewHolderRamadanHome(ramadanHome, position);
                break;
        }
    }

    /**
     * The list element is the image URL itself. A null URL skips image loading but still tags the
     * view and wires the click.
     */
    private void configureViewHolderRamadan(ViewHolderRamadan holder, int position) {
        String imageUrl = (String) items.get(position);
        if (imageUrl != null) {
            // Label is fixed text rather than taken from the item.
            holder.source.setText("Ramadan");
            // An empty URL loads the empty patch drawable at zero-size dimensions instead of a
            // network image, so a recycled view does not keep an earlier row's picture.
            if (!imageUrl.isEmpty()) {
                Picasso.with(mContext)
                        .load(imageUrl)
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(UIElementsHelper.getEmptyColorPatch(mContext))
                        .resizeDimen(R.dimen.pic_size_news_width, R.dimen.pic_size_news_hight_ramadan)
                        .error((R.drawable.empty_color_patch))
                        .into(holder.image);
            } else {
                Picasso.with(mContext)
                        .load(R.drawable.empty_color_patch)
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(UIElementsHelper.getEmptyColorPatch(mContext))
                        .resizeDimen(R.dimen.pic_size_news_width_zero, R.dimen.pic_size_news_hight_zero)
                        .into(holder.image);
            }
        }

        // These tags travel with the clicked view to onClickButton. They carry the category title
        // and the activity type code that identify this tap.
        holder.image.setTag(R.string.title, mContext.getString(R.string.ramadan_cat_title));
        holder.image.setTag(R.string.type_home, Common.RAMADAN_CAT_ACTIVITY);
        // A new listener is set on every bind, replacing the one a recycled view had.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.onClickButton(v);
            }
        });
    }

    private void setAnimation(View viewToAnimate, int position) {
    }

    /**
     * Fills a news row from a TextItem. A null element leaves the recycled views showing whatever
     * they held before.
     */
    private void configureViewHolderText(ViewHolderText holder, int position) {
        TextItem textItem = (TextItem) items.get(position);
        if (textItem != null) {
            setAnimation(holder.Container, position);
            holder.getTitle().setText(textItem.title);
            holder.getDescription().setText(textItem.description);
            holder.getSource().setText(textItem.source);
            holder.getPubDate().setText(textItem.pubdate);
            // Only image strings longer than 50 characters are treated as real URLs. For example,
            // a 30-character or empty string falls to the empty patch branch below.
            if (textItem.image.length() > 50) {
                Picasso.with(mContext)
                        .load(textItem.image)
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(UIElementsHelper.getEmptyColorPatch(mContext))
                        .resizeDimen(R.dimen.pic_size_news_width, R.dimen.pic_size_news_hight)
                        .error((R.drawable.empty_color_patch))
                        .into(holder.getImage1());
            } else {
                // Loading the local patch at zero dimensions also replaces any pending network
                // load on this ImageView.
                Picasso.with(mContext)
                        .load(R.drawable.empty_color_patch)
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(UIElementsHelper.getEmptyColorPatch(mContext))
                        .resizeDimen(R.dimen.pic_size_news_width_zero, R.dimen.pic_size_news_hight_zero)
                        .into(holder.getImage1());
            }
        }
    }

    /**
     * Fills the image slider from a JSONArray of slide objects. Each object becomes one
     * TextSliderView, in array order.
     */
    private void configureViewHolderImage(ViewHolderImage holder, int position) {
        JSONArray jsonMainNode = (JSONArray) items.get(position);
        setAnimation(holder.Container, position);
        Log.e("HolderImage", String.valueOf(position));
        // Hands the current slider layout to the fragment so it can act on the slider that is now
        // on screen.
        mFragment.setSliderLayout(holder.getSliderLayout());
        // Clears earlier slides first, because rebinding the same holder would otherwise add the
        // array's slides again after the old ones.
        holder.getSliderLayout().removeAllSliders();
        try {
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    // getJSONObject throws when an entry is not an object. That exception ends the
                    // loop, and the slides added before it stay.
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    Log.e("HolderImage", jsonChildNode.optString("ID"));
                    TextSliderView textSliderView = new TextSliderView(mContext);
                    // A slide whose Extra1 is "Version" gets the app's full-version text and a
                    // fixed image instead of its own Extra2 and Photo.
                    if (jsonChildNode.optString("Extra1").equals("Version")) {
                        textSliderView
                                .description(mContext.getString(R.string.app_full_copy))
                                .image("http://www.banner-host.example/data/banner/Ad/pro.jpg")
                                .setScaleType(BaseSliderView.ScaleType.Fit)
                                .setOnSliderClickListener(mFragment);
                    } else {
                        // The fragment is each slide's click listener, so slide taps go to it
                        // rather than to onClickButton.
                        textSliderView
                                .description(jsonChildNode.optString("Extra2"))
                                .image(jsonChildNode.optString("Photo"))
                                .setScaleType(BaseSliderView.ScaleType.Fit)
                                .setOnSliderClickListener(mFragment);
                    }


                    //add your extra information
                    textSliderView.bundle(new Bundle());
                    // Bundle values come from opt calls, so a missing ID is stored as 0 and a
                    // missing Extra field as an empty string. The fragment can read them back from
                    // the clicked slide.
                    textSliderView.getBundle()
                            .putInt("ID", jsonChildNode.optInt("ID"));
                    textSliderView.getBundle()
                            .putString("Extra1", jsonChildNode.optString("Extra1"));
                    textSliderView.getBundle()
                            .putString("Extra2", jsonChildNode.optString("Extra2"));
                    textSliderView.getBundle()
                            .putString("Extra3", jsonChildNode.optString("Extra3"));
                    holder.getSliderLayout().addSlider(textSliderView);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a Facebook native ad row. Title, social context, body and call-to-action text come
     * straight from the ad object.
     */
    private void configureViewHolderAD(ViewHolderAd holder, int position) {
        NativeAd nativeAd = (NativeAd) items.get(position);
        if (nativeAd != null) {
            setAnimation(holder.Container, position);
            holder.getTitle().setText(nativeAd.getAdTitle());
            holder.subtitle.setText(nativeAd.getAdSocialContext());
            holder.getDescription().setText(nativeAd.getAdBody());
            holder.getSource().setText("Spansored");
            holder.pubDateText.setText(nativeAd.getAdCallToAction());
            NativeAd.Image adIcon = nativeAd.getAdIcon();
            // The ad SDK downloads the icon and cover images into the given views itself, without
            // Picasso.
            NativeAd.downloadAndDisplayImage(adIcon, holder.getImageIcon());
            NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
            NativeAd.downloadAndDisplayImage(adCoverImage, holder.getImage1());
            // A recycled holder's AdChoicesView belongs to its earlier ad, so it is replaced by one
            // for this ad rather than stacked beside it.
            if (holder.adChoicesView != null)
                holder.relativeLayout.removeView(holder.adChoicesView);
            holder.adChoicesView = new AdChoicesView(mContext, nativeAd, true);
            holder.relativeLayout.addView(holder.adChoicesView);
            // Only the call-to-action text view is registered, so that view is the one the SDK
            // treats as the ad's click target.
            nativeAd.registerViewForInteraction(holder.getPubDate());
        }
    }

    /**
     * Each bind passes the stored AdRequest to the holder's AdView, which starts a new ad load.
     */
    private void configureViewHolderAdHeader(ViewHolderAdHeader holder, int position) {
        AdRequest mAdRequest = (AdRequest) items.get(position);
        if (mAdRequest != null) {
            holder.getSource().setText("Spansored");
            holder.getAdView().loadAd(mAdRequest);
        }
    }

    /**
     * Fills a horizontal card row from a CardItemArray. The header shows source and title, and its
     * see-all button is tagged with the row title and BOX_OFFICE for the fragment.
     */
    private void configureViewHolderCard(ViewHolderCard holder, int position) {
        CardItemArray cardItemArray = (CardItemArray) items.get(position);
        if (cardItemArray != null) {
            setAnimation(holder.Container, position);
            holder.getSource().setText(cardItemArray.source);
            holder.getTitle().setText(cardItemArray.title);
            holder.seeAllButton.setTag(R.string.title, cardItemArray.title);
            holder.seeAllButton.setTag(R.string.type_home, Common.BOX_OFFICE);
            holder.seeAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.onClickButton(v);
                }
            });
            // One nested adapter per key, replaced on each bind so it shows the row's current items
            mBookListAdapterMap.put(cardItemArray.key, new CardRecyclerViewAdapter(mContext, cardItemArray.items));
            holder.getRecyclerView().setAdapter((CardRecyclerViewAdapter) mBookListAdapterMap.get(cardItemArray.key));
        }
    }

    /**
     * Fills a horizontal list row from a ListItemArray. Its see-all button is tagged with
     * COMMING_SOON, and its children come from a ListRecyclerViewAdapter.
     */
    private void configureViewHolderList(final ViewHolderList holder, int position) {
        final ListItemArray listItemArray = (ListItemArray) items.get(position);
        if (listItemArray != null) {
            setAnimation(holder.Container, position);
            holder.getTitle().setText(listItemArray.title);
            // A non-empty image string is loaded with Picasso's default instance, not the
            // application's shared one.
            if (listItemArray.image.length() != 0) {
                Picasso.with(mContext)
                        .load(listItemArray.image)
                        .into(holder.getImage1());
            } else {
                // For an empty image, the pending request for this recycled view is cancelled and
                // the drawable cleared, so an earlier row's image cannot land here later.
                Picasso.with(mContext).cancelRequest(holder.getImage1());
                holder.getImage1().setImageDrawable(null);
            }
            holder.seeAll.setTag(R.string.title, listItemArray.title);
            holder.seeAll.setTag(R.string.type_home, Common.COMMING_SOON);

            holder.seeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.onClickButton(v);
                }
            });
            // Stored under the row key before it is read back, so the adapter attached is always
            // the one just built.
            mBookListAdapterMap.put(listItemArray.key, new ListRecyclerViewAdapter(mContext, listItemArray.items));
            holder.getRecyclerView().setAdapter((ListRecyclerViewAdapter) mBookListAdapterMap.get(listItemArray.key));
        }
    }

    /**
     * Fills a banner row from a list of CardBannerItem. It reads entries 0, 1 and 2, so the list
     * must hold at least three items.
     */
    private void configureViewHolderCardBanner(ViewHolderCardBanner holder, int position) {
        ArrayList<CardBannerItem> bannerItems = (ArrayList) items.get(position);
        if (bannerItems != null) {
            setAnimation(holder.Container, position);
            // The first item supplies the header source and title, and also the title tag on the
            // see-all button.
            holder.getSource().setText(bannerItems.get(0).source);
            holder.getTitle().setText(bannerItems.get(0).title);
            holder.seeAllButton.setTag(R.string.title, bannerItems.get(0).source);
            // Type code 1 is what onClickButton receives for a banner see-all tap.
            holder.seeAllButton.setTag(R.string.type_home, 1);
            holder.seeAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.onClickButton(v);
                }
            });
            // The background uses the same image as the first thumbnail, uncropped.
            mApp.getPicasso()
                    .load(bannerItems.get(0).image)
                    .placeholder(UIElementsHelper.getEmptyColorPatch(mContext))
                    .error((R.drawable.empty_color_patch))
                    .into(holder.imageBack);
            mApp.getPicasso()
                    .load(R.drawable.more)
                    .placeholder(UIElementsHelper.getEmptyColorPatch(mContext))
                    .error((R.drawable.empty_color_patch))
                    .into(holder.imageMore);
            // Each thumbnail is cropped square by CropSquareTransformation before it is shown.
            mApp.getPicasso()
                    .load(bannerItems.get(0).image)
                    .transform(new CropSquareTransformation())
                    .placeholder(UIElementsHelper.getEmptyColorPatch(mContext))
                    .error((R.drawable.empty_color_patch))
                    .into(holder.imageNews1);
            mApp.getPicasso()
                    .load(bannerItems.get(1).image)
                    .transform(new CropSquareTransformation())
                    .placeholder(UIElementsHelper.getEmptyColorPatch(mContext))
                    .error((R.drawable.empty_color_patch))
                    .into(holder.imageNews2);
            mApp.getPicasso()
                    .load(bannerItems.get(2).image)
                    .transform(new CropSquareTransformation())
                    .placeholder(UIElementsHelper.getEmptyColorPatch(mContext))
                    .error((R.drawable.empty_color_patch))
                    .into(holder.imageNews3);
        }
    }

    /**
     * Fills a box office tile. The header label is chosen from the source field, and the image
     * fields feed the art and logo views.
     */
    private void configureViewHolderBoxOffice(ViewHolderBoxOffice holder, int position) {
        BoxOfficeItems boxOfficeItem = (BoxOfficeItems) items.get(position);
        if (boxOfficeItem != null) {
            setAnimation(holder.Container, position);
            // Only the exact source "FavChannel" shows the favourite channel label, and any other
            // value shows the top channel label.
            if (boxOfficeItem.source.equals("FavChannel"))
                holder.sourceText.setText(R.string.fav_channel);
            else
                holder.sourceText.setText(R.string.top_channel);
            holder.titleText.setText(boxOfficeItem.title);
            holder.subText.setText(boxOfficeItem.description);
            holder.dateText.setText(boxOfficeItem.pubdate);
            mApp.getPicasso()
                    .load(boxOfficeItem.image)
                    .placeholder(UIElementsHelper.getEmptyColorPatch(mContext))
                    .error((R.drawable.empty_color_patch))
                    .into(holder.gridViewArtleft);
            // The logo is loaded from the item's link field, with no placeholder or error image.
            mApp.getPicasso()
                    .load(boxOfficeItem.link)
                    .into(holder.logo);
        }
    }

    /**
     * Fills a new channel row. The title text view carries the channel source as its title tag and
     * type code 4.
     */
    private void configureViewHolderNewChannel(ViewHolderNewChannel holder, int position) {
        NewChannelItems newChannelItem = (NewChannelItems) items.get(position);
        if (newChannelItem != null) {
            setAnimation(holder.Container, position);
            holder.sourceText.setText(newChannelItem.source);
            holder.titleText.setTag(R.string.title, newChannelItem.source);
            holder.titleText.setTag(R.string.type_home, 4);
            holder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.onClickButton(v);
                }
            });
        }
    }

    /**
     * Fills one Ramadan home tile from a RamadanHomeItems. The tile and its overflow icon are
     * tagged for different destinations.
     */
    private void configureViewHolderRamadanHome(ViewHolderRamadanHome holder, int position) {
        RamadanHomeItems ramadanHomeItem = (RamadanHomeItems) items.get(position);
        if (ramadanHomeItem != null) {
            setAnimation(holder.Container, position);

            holder.titleText.setText(ramadanHomeItem.title);
            holder.subText.setText(ramadanHomeItem.description);
            // Nothing is loaded when image is empty: a recycled holder's pending load is cancelled
            // and the empty patch shown.
            if (!(ramadanHomeItem.image.isEmpty())) {
                mApp.getPicasso()
                        .load(ramadanHomeItem.image)
                        .placeholder(UIElementsHelper.getEmptyColorPatch(mContext))
                        .error((R.drawable.empty_color_patch))
                        .into(holder.gridViewArtleft);
            } else {
                mApp.getPicasso().cancelRequest(holder.gridViewArtleft);
                holder.gridViewArtleft.setImageResource(UIElementsHelper.getEmptyColorPatch(mContext));
            }

            // A tap on the whole tile sends the episode activity type, with the item source as ID
            // and its link.
            holder.Container.setTag(R.string.title, ramadanHomeItem.title);
            holder.Container.setTag(R.string.type_home, Common.RAMADAN_EPISODE_ACTIVITY);
            holder.Container.setTag(R.string.ID, ramadanHomeItem.source);
            holder.Container.setTag(R.string.Link, ramadanHomeItem.link);
            holder.Container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.onClickButton(v);
                }
            });

            // A tap on the overflow icon sends the episode list type with the same title and ID,
            // but no link.
            holder.overflowIcon.setTag(R.string.title, ramadanHomeItem.title);
            holder.overflowIcon.setTag(R.string.type_home, Common.RAMADAN_EPISODE_LIST_ACTIVITY);
            holder.overflowIcon.setTag(R.string.ID, ramadanHomeItem.source);
            holder.overflowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.onClickButton(v);
                }
            });
        }
    }

}
