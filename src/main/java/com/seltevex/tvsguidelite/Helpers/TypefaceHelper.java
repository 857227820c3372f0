package com.seltevex.tvsguidelite.Helpers;

import android.content.Context;
import android.graphics.Typeface;

import com.seltevex.tvsguidelite.Utils.Common;

import java.util.HashMap;

/**
 * Loads the fonts in assets/fonts once and hands out the cached Typeface afterwards.
 */
public class TypefaceHelper {

    private static final HashMap<String, Typeface> sCache = new HashMap<>();

    /** fontName is the file name without extension, e.g. "Roboto-Bold". */
    public static synchronized Typeface getTypeface(Context context, String fontName) {
        Typeface typeface = sCache.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".ttf");
            sCache.put(fontName, typeface);
        }
        return typeface;
    }

    /** style is "Bold" or "Regular"; Arabic UI uses Noto Kufi Arabic, any other language Roboto. */
    public static Typeface getTypefaceLanguage(Context context, String style) {
        boolean arabic = ((Common) context.getApplicationContext()).getUILanguage();
        return getTypeface(context, (arabic ? "NotoKufiArabic-" : "Roboto-") + style);
    }
}
