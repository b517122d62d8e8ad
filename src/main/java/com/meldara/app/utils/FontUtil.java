/*
 * Builds a bold condensed sans-serif typeface from the system font family by name.
 */
package com.meldara.app.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typeface of the date figures.
 */
public class FontUtil {

    public static Typeface getTypeface(Context context) {
        return Typeface.create("sans-serif-condensed", Typeface.BOLD);
    }
}
