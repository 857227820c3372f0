/*
 * Wraps CircularTransformer as a Picasso transformation and recycles the input once the result is
 * built.
 */
package com.seltevex.tvsguidelite.ImageTransformers;

import android.graphics.Bitmap;

import com.seltevex.tvsguidelite.Utils.CircularTransformer;
import com.squareup.picasso.Transformation;

/**
 * Picasso step that crops the image to a centred circle.
 */
public class PicassoCircularTransformer implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = CircularTransformer.transform(source);
        // The source is recycled unconditionally, so this holds only while CircularTransformer
        // returns a new bitmap and never the source itself.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "PicassoCircularTransformer()";
    }
}
