package com.seltevex.tvsguidelite.RecyclerViewFragment.Items;

/**
 * Row of a list section; link is the section icon of its ListItemArray.
 */
public class ListItem {

    public String title;
    public String description;
    public String image;
    public String link;

    public ListItem(String source, String title, String link, String pubdate, String description, String image) {
        this.title = title;
        this.description = description;
        this.image = image;
        this.link = link;
    }
}
