package com.seltevex.tvsguidelite.RecyclerViewFragment.Items;

/**
 * Home feed entry for the new-channel section; source is its title.
 */
public class NewChannelItems {

    public String source;

    public NewChannelItems(String source, String title, String link, String pubdate, String description, String image) {
        this.source = source;
    }
}
