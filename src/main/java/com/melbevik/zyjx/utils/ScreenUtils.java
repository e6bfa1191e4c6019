/*
 * Returns the display width in pixels, read from the context's resources.
 */
package com.melbevik.zyjx.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
