/*
 * Holds the views of one native-ad row in a RecyclerView. The constructor looks each view up once
 * from the inflated row and gives the text views language-dependent typefaces. The views are
 * exposed as public fields and through getters and setters, so binding code can fill them with ad
 * content. getAdView returns the row's root view itself.
 */
package com.seltevex.tvsguidelite.RecyclerViewFragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.R;

public class ViewHolderAd extends RecyclerView.ViewHolder {

    public TextView title;
    public TextView description;
    public TextView source;
    private LinearLayout pubDate;
    public  TextView pubDateText;
    private ImageView Image1;
    private ImageView ImageIcon;
    public LinearLayout Container;
    public LinearLayout linearLayout;
    public RelativeLayout relativeLayout;
    View AdView;
    public MediaView nativeAdMedia;
    public TextView subtitle;
    public AdChoicesView adChoicesView;

    /**
     * Each id looked up must exist in the given layout with the matching view type, or the cast
     * fails. The typeface calls below also need those views to be found. AdView keeps the whole
     * row view so that getAdView can hand it out.
     */
    public ViewHolderAd(Context c, final View v) {
        super(v);
        title = (TextView) v.findViewById(R.id.title);
        subtitle = (TextView) v.findViewById(R.id.sub_title);
        description = (TextView) v.findViewById(R.id.description);
        source = (TextView) v.findViewById(R.id.sourcetitle);
        pubDate = (LinearLayout) v.findViewById(R.id.pubdate);
        pubDateText = (TextView) v.findViewById(R.id.pubdate_text);
        Image1 = (ImageView) v.findViewById(R.id.imageView);
        ImageIcon = (ImageView) v.findViewById(R.id.appinstall_app_icon);
        Container = (LinearLayout) v.findViewById(R.id.llContainer);
        linearLayout = (LinearLayout) v.findViewById(R.id.llContainerinternal);
        relativeLayout = (RelativeLayout) v.findViewById(R.id.adChoicesView_holder);
        AdView=v;

        // Title and date text use the bold language typeface, and the other texts use the regular
        // one. subtitle and pubDateText must be found in the layout for these calls to succeed.
        title.setTypeface(TypefaceHelper.getTypefaceLanguage(c,"Bold"));
        subtitle.setTypeface(TypefaceHelper.getTypefaceLanguage(c,"Regular"));
        description.setTypeface(TypefaceHelper.getTypefaceLanguage(c,"Regular"));
        source.setTypeface(TypefaceHelper.getTypefaceLanguage(c,"Regular"));
        pubDateText.setTypeface(TypefaceHelper.getTypefaceLanguage(c,"Bold"));
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * Each setter replaces only the reference this holder keeps; the row's layout is unchanged.
     */
    public void setTitle(TextView title) {
        this.title = title;
    }

    public TextView getDescription() {
        return description;
    }

    public void setDescription(TextView description) {
        this.description = description;
    }

    public TextView getSource() {
        return source;
    }

    public void setSource(TextView source) {
        this.source = source;
    }

    public LinearLayout getPubDate() {
        return pubDate;
    }

    public void setPubDate(LinearLayout pubDate) {
        this.pubDate = pubDate;
    }

    public ImageView getImage1() {
        return Image1;
    }

    public void setImage1(ImageView Image1) {
        this.Image1 = Image1;
    }

    public ImageView getImageIcon() {
        return ImageIcon;
    }

    public void setImageIcon(ImageView ImageIcon) {
        this.ImageIcon = ImageIcon;
    }

    /**
     * This returns the root view passed to the constructor, not a child found by id.
     */
    public View getAdView() {
        return AdView;
    }


}
