/*
 * Holds one card's source, title, description and image URL as public fields, taken straight from
 * the matching constructor arguments.
 */
package com.seltevex.tvsguidelite.RecyclerViewFragment.Items;

public class CardItem {

    public String title;
    public String description;
    public String image;
    public String source;

    public CardItem(String source, String title, String url, String pubdate, String description, String imageurl) {
        this.title = title;
        this.description = description;
        this.image = imageurl;
        this.source = source;
    }
}
