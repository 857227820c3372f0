/*
 * Turns a bitmap into a solid ColorDrawable in the palette's vibrant colour.
 */
package com.seltevex.tvsguidelite.Utils;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.graphics.Palette;

public class PaletteTransformer{
    ColorDrawable bgDrawable;
    public PaletteTransformer() {
    }
    public ColorDrawable transform(Bitmap bitmap){
        try {
            final Palette palette = Palette.generate(bitmap);
            // The argument is the fallback colour that getVibrantColor returns when the palette
            // has no vibrant swatch.
            bgDrawable = new ColorDrawable(palette.getVibrantColor(1));
        } catch (Exception e){
            e.printStackTrace();
        }
        // If generation throws, the drawable from the previous call is returned, or null if no
        // call has succeeded yet.
        return bgDrawable;
    }
}
