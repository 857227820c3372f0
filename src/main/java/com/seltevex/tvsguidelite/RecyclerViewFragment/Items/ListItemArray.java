/*
 * Groups a list of list items with a key, title, description and image string that describe the
 * group; the constructor stores each argument unchanged in a public field.
 */
package com.seltevex.tvsguidelite.RecyclerViewFragment.Items;

import java.util.List;

public class ListItemArray {
    public String title;
    public String description;
    public String image;
    public String key;
    public List<ListItem> items;

    public ListItemArray(String key, String title, String description, String image, List<ListItem> items) {
        this.key = key;
        this.title = title;
        this.description = description;
        this.image = image;
        this.items = items;
    }
}
