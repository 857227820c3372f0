/*
 * Plain data holder: the constructor copies source, title, pubdate, description and image into
 * public fields that callers read and write directly, with no checks, so any of them may be null.
 */
package com.seltevex.tvsguidelite.RecyclerViewFragment;

/**
 * News row of the home feed.
 */
public class TextItem {

    public String source;
    public String title;
    public String pubdate;
    public String description;
    public String image;

    public TextItem(String source, String title, String link, String pubdate, String description, String image) {
        this.source = source;
        this.title = title;
        this.pubdate = pubdate;
        this.description = description;
        this.image = image;
    }
}
