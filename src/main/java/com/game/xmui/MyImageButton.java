package com.game.xmui;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * An image drawn by MyCanvasView at x, y; a tap inside it goes to its ClickListn.
 */
public class MyImageButton {
    Bitmap bitmap;
    float x;
    float y;
    ClickListn clickListn;

    public MyImageButton(Context context, Bitmap bitmap, float x, float y) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
    }

    public MyImageButton(Context context, String assetName, float x, float y) {
        this(context, ImageUtil.getImageFromAssetsFile(context, assetName), x, y);
    }

    public void setOnClickListen(ClickListn clickListn) {
        this.clickListn = clickListn;
    }

    boolean contains(float px, float py) {
        return bitmap != null && px >= x && px < x + bitmap.getWidth() && py >= y && py < y + bitmap.getHeight();
    }
}
