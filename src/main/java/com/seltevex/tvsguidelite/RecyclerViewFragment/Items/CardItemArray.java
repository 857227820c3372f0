/*
 * Groups a list of card items under a key, a source and a title, keeping the list reference
 * exactly as passed in.
 */
package com.seltevex.tvsguidelite.RecyclerViewFragment.Items;

import java.util.List;

public class CardItemArray {
    public String title;
    public String source;
    public String key;
    public List<CardItem> items;

    public CardItemArray(String key, String source, String mtitle, List<CardItem> items) {
        this.key = key;
        this.source = source;
        this.title = mtitle;
        this.items = items;
    }
}
