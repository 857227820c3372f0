package com.seltevex.tvsguidelite.ImageTransformers;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.squareup.picasso.Transformation;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Leaves the image as it is and keeps its Palette, so a Picasso callback can read the colours of
 * the bitmap it just received through getPalette.
 */
public class PicassoPaletteTransformer implements Transformation {

    private static final PicassoPaletteTransformer INSTANCE = new PicassoPaletteTransformer();
    private static final Map<Bitmap, Palette> CACHE = new WeakHashMap<>();

    public static Transformation instance() {
        return INSTANCE;
    }

    /** Palette of a bitmap this step produced, or a freshly generated one; never null. */
    public static Palette getPalette(Bitmap bitmap) {
        synchronized (CACHE) {
            Palette palette = CACHE.get(bitmap);
            if (palette == null) {
                palette = Palette.from(bitmap).generate();
                CACHE.put(bitmap, palette);
            }
            return palette;
        }
    }

    @Override
    public Bitmap transform(Bitmap source) {
        getPalette(source);
        return source;
    }

    @Override
    public String key() {
        return "PicassoPaletteTransformer()";
    }
}
