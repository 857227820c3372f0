/*
 * Holds a drawer row's data: a title and two 24 dp copies of the same icon-font glyph, one in the
 * theme's small-text colour and one in red. Both copies are built once, here.
 */
package com.seltevex.tvsguidelite.DrawerItems;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.seltevex.tvsguidelite.Helpers.UIElementsHelper;
import com.seltevex.tvsguidelite.R;

/**
 * A drawer menu row: title plus its icon in the normal and the selected (red) colour.
 */
public class NavDrawerItem {

    private final String title;
    private final Drawable icon;
    private final Drawable iconRed;

    public NavDrawerItem(Context context, String title, IIcon icon) {
        this.title = title;
        // The theme colour is read at construction, so items built before a theme switch keep the
        // old colour until they are created again.
        this.icon = new IconicsDrawable(context, icon).color(UIElementsHelper.getSmallTextColor(context)).sizeDp(24);
        this.iconRed = new IconicsDrawable(context, icon).color(context.getResources().getColor(R.color.md_red_300)).sizeDp(24);
    }

    public Drawable getIcon() {
        return icon;
    }

    public Drawable getIconRed() {
        return iconRed;
    }

    public String getTitle() {
        return title;
    }
}
