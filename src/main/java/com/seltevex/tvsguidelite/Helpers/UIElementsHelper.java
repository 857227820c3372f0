/*
 * Colour and drawable choices that depend on the theme. Every method except getRandomColor reads
 * the current theme from the Common application object on each call, so results follow a theme
 * change with nothing cached here.
 */
package com.seltevex.tvsguidelite.Helpers;

import android.content.Context;
import android.graphics.Color;

import com.seltevex.tvsguidelite.R;
import com.seltevex.tvsguidelite.Utils.Common;

/**
 * Colours and placeholders that follow the current theme (Common.DARK_THEME or LIGHT_THEME).
 */
public class UIElementsHelper {

    /**
     * True only for DARK_THEME; any other theme value gets the light choices.
     */
    private static boolean isDark(Context context) {
        return ((Common) context.getApplicationContext()).getCurrentTheme() == Common.DARK_THEME;
    }

    /** Drawable resource id shown while an image loads. */
    public static int getEmptyColorPatch(Context context) {
        return isDark(context) ? R.drawable.empty_color_patch : R.drawable.empty_color_patch_light;
    }

    public static int getThemeBasedTextColor(Context context) {
        // Colours written as hex are ARGB ints with alpha 0xFF, so they are fully opaque. The
        // light text value is the same as the dark background in getBackgroundColor.
        return isDark(context) ? Color.WHITE : 0xFF212121;
    }

    public static int getSmallTextColor(Context context) {
        return isDark(context) ? 0xFFBDBDBD : 0xFF757575;
    }

    public static int getBackgroundColor(Context context) {
        return isDark(context) ? 0xFF212121 : context.getResources().getColor(R.color.White);
    }

    /** One of seven distinct colours for h = 1..7. */
    public static int getRandomColor(Context context, int h) {
        // Only 1 to 6 have their own cases. 7 and any other value, including 0 or negatives, fall
        // to the default colour.
        switch (h) {
            case 1:
                return context.getResources().getColor(R.color.cat_red);
            case 2:
                return context.getResources().getColor(R.color.cat_blue);
            case 3:
                return context.getResources().getColor(R.color.cat_green);
            case 4:
                return context.getResources().getColor(R.color.deep_orange_accent);
            case 5:
                return 0xFF8E24AA;
            case 6:
                return 0xFF00897B;
            default:
                return 0xFFFFB300;
        }
    }
}
