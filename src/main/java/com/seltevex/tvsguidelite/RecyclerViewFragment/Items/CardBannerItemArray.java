/*
 * Groups a list of banner card items with the key, source, title and banner string that describe
 * the whole group, all stored as public fields.
 */
package com.seltevex.tvsguidelite.RecyclerViewFragment.Items;

import java.util.List;

public class CardBannerItemArray {
    public String title;
    public String source;
    public String banner;
    public String key;
    public List<CardBannerItem> items;

    public CardBannerItemArray(String key, String source, String mtitle, String banner, List<CardBannerItem> items) {
        this.key = key;
        this.source = source;
        this.title = mtitle;
        this.items = items;
        this.banner=banner;
    }
}
