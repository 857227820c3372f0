package com.seltevex.tvsguidelite.RecyclerViewFragment.Items;

/**
 * Ramadan show on the home feed: source is the show id, link the episode video.
 */
public class RamadanHomeItems {

    public String source;
    public String title;
    public String description;
    public String image;
    public String link;

    public RamadanHomeItems(String source, String title, String link, String pubdate, String description, String image) {
        this.source = source;
        this.title = title;
        this.description = description;
        this.image = image;
        this.link = link;
    }
}
