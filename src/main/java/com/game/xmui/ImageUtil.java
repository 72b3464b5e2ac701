package com.game.xmui;

import android.content.Context;
import android.graphics.Bitmap;

import com.syrivio.XMRequestAct;

public class ImageUtil {
    /**
     * The named asset as a bitmap, or null.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        return XMRequestAct.getImageFromAssetsFile(context, fileName);
    }

    /**
     * The bitmap stretched to newWidth x newHeight.
     */
    public static Bitmap imgMatix(Bitmap bitmap, float newWidth, float newHeight) {
        return XMRequestAct.imgMatix(bitmap, newWidth, newHeight);
    }
}
