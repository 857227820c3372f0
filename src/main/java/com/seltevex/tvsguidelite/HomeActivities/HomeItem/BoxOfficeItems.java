package com.seltevex.tvsguidelite.HomeActivities.HomeItem;

/**
 * Channel entry: source is the section ("FavChannel") or channel id, image the picture, link the logo URL.
 */
public class BoxOfficeItems {

    public String source;
    public String title;
    public String pubdate;
    public String description;
    public String image;
    public String link;

    public BoxOfficeItems(String source, String title, String link, String pubdate, String description, String image) {
        this.source = source;
        this.title = title;
        this.pubdate = pubdate;
        this.description = description;
        this.image = image;
        this.link = link;
    }
}
