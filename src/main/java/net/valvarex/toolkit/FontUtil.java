/*
 * Loads a typeface from the assets or from a file path once per name, then reuses the cached
 * instance; setNewFonts applies it to a TextView.
 */
package net.valvarex.toolkit;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the assets or from a file, loaded once each.
 */
public class FontUtil {
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    /**
     * The key is the name alone, so an asset and a file with the same name share one entry.
     * synchronized keeps two threads from loading or storing the same name at once.
     */
    public static synchronized Typeface createTypeface(Context context, String name, boolean isAsset) {
        Typeface typeface = CACHE.get(name);
        if (typeface == null) {
            typeface = isAsset ? Typeface.createFromAsset(context.getAssets(), name) : Typeface.createFromFile(name);
            CACHE.put(name, typeface);
        }
        return typeface;
    }

    public static void setNewFonts(Context context, String name, boolean isAsset, TextView textView) {
        textView.setTypeface(createTypeface(context, name, isAsset));
    }
}
