/*
 * Reads the application's own launcher icon and display label from the package manager, using the
 * context's application info.
 */
package com.syrivio.xmutil;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AppUtils {
    /**
     * 应用图标
     */
    public static Drawable getBitmap(Context context) {
        return context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
    }

    /**
     * 应用名称
     */
    public static String getAppName(Context context) {
        // The label is a CharSequence and is turned into a plain String.
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
