/*
 * Holds one banner card's source, title, description and image URL in public fields, filled
 * directly from the matching constructor arguments.
 */
package com.seltevex.tvsguidelite.RecyclerViewFragment.Items;

public class CardBannerItem {

    public String title;
    public String description;
    public String image;
    public String source;

    public CardBannerItem(String source, String title, String url, String pubdate, String description, String imageurl) {
        this.title = title;
        this.description = description;
        this.image = imageurl;
        this.source = source;
    }
}
