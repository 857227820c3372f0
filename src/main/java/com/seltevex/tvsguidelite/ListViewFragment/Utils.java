package com.seltevex.tvsguidelite.ListViewFragment;

import android.graphics.Color;

/**
 * Colour and alpha helpers for the fading toolbars and palette-tinted headers.
 */
public class Utils {

    /** Toolbar alpha 0..255 for a scroll offset; exactly 255 once scrollY reaches headerHeight. */
    public static int getAlphaForActionBar(int headerHeight, int scrollY) {
        if (scrollY >= headerHeight) {
            return 255;
        }
        if (scrollY <= 0) {
            return 0;
        }
        return 255 * scrollY / headerHeight;
    }

    /** Scales red, green and blue by factor and keeps alpha. */
    public static int darker(int color, float factor) {
        return Color.argb(Color.alpha(color),
                Math.max((int) (Color.red(color) * factor), 0),
                Math.max((int) (Color.green(color) * factor), 0),
                Math.max((int) (Color.blue(color) * factor), 0));
    }

    /** darker with the partial alpha of the header fallback colour (0x99). */
    public static int darkerAlpha(int color, float factor) {
        return (darker(color, factor) & 0x00FFFFFF) | 0x99000000;
    }
}
