/*
 * Holds the views of an ad header row in a RecyclerView: the source text, restyled with the
 * regular language typeface, and the Google Mobile Ads AdView found in the layout. The other view
 * fields are not looked up in the constructor. Their getters therefore return null unless the
 * matching setter has been called.
 */
package com.seltevex.tvsguidelite.RecyclerViewFragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.seltevex.tvsguidelite.Helpers.TypefaceHelper;
import com.seltevex.tvsguidelite.R;

public class ViewHolderAdHeader extends RecyclerView.ViewHolder {

    private TextView title;
    private TextView description;
    private TextView source;
    private Button pubDate;
    private ImageView Image1;
    private ImageView ImageIcon;
    AdView mAdView;


    /**
     * The layout must contain sourcetitle as a TextView and adView as an AdView. Otherwise the
     * cast or the typeface call fails.
     */
    public ViewHolderAdHeader(Context c,View v) {
        super(v);
        source = (TextView) v.findViewById(R.id.sourcetitle);
        mAdView = (AdView) v.findViewById(R.id.adView);

        source.setTypeface(TypefaceHelper.getTypefaceLanguage(c,"Regular"));
    }

    public TextView getTitle() {
        return title;
    }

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

    public Button getPubDate() {
        return pubDate;
    }

    public void setPubDate(Button pubDate) {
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
     * Returns the AdView found at construction. This holder itself makes no ad request.
     */
    public AdView getAdView() {
        return mAdView;
    }

}
