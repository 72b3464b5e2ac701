/*
 * Full-screen canvas view that offers 30 gems for watching a rewarded video. The constructor sizes
 * the view to the display and adds a background, a close button and a claim button, each placed at
 * a fraction of the screen width and height. Closing removes the view, requests an interstitial
 * and clears UnityPlayerActivity.localFreeGemsPanel2. Claiming runs showVivoVideo, and on full
 * playback sends AddGemsFreeNum with the value 30 to the Unity object FreeMoneyManager.
 */
package com.welretia.lifecycle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.Toast;

import com.game.xmui.Callback;
import com.game.xmui.ClickListn;
import com.game.xmui.GameUiManager;
import com.game.xmui.ImageUtil;
import com.game.xmui.MyCanvasView;
import com.game.xmui.MyImageButton;
import com.briteza.PlatformXMGM;
import com.briteza.XmCallback;
import com.unity3d.player.UnityPlayer;

public class FreeGemsPanel extends MyCanvasView {
    int width;
    int height;
    String ID;

    public FreeGemsPanel(final Context context, String id) {
        super(context);
        this.ID=id;

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        width = metrics.widthPixels;
        height = metrics.heightPixels;
        // Sizes the canvas to the whole display so the fractional positions below map to screen
        // pixels. For example, on a 1080x1920 screen the background is scaled to 864x1728 and
        // placed at (108, 192).
        setWH(width, height);
        //背景
        MyImageButton backgroundImg = new MyImageButton(context, ImageUtil.imgMatix(ImageUtil.getImageFromAssetsFile(context, "freegb.png"), width * 0.8f, height * 0.9f), width * 0.1f, height * 0.1f);
        addImageButton(backgroundImg);
        //关闭按钮
        MyImageButton closeBtn = new MyImageButton(context, "cha1.png", width * 0.75f, height * 0.2f);
        addImageButton(closeBtn);
        closeBtn.setOnClickListen(new ClickListn() {
            @Override
            public void onclick() {
                ((ViewGroup) (getParent())).removeView(FreeGemsPanel.this);
                // The static reference must be cleared after removal, or showFreeGemsPanel will
                // never attach a new panel.
                UnityPlayerActivity.showInsert();
                UnityPlayerActivity.localFreeGemsPanel2 = null;
            }
        });
        // 领取按钮：播放激励视频，看完后发放奖励
        MyImageButton closeBtn_get = new MyImageButton(context, "ok.png", width * 0.42f, height * 0.66f);
        addImageButton(closeBtn_get);
        closeBtn_get.setOnClickListen(new ClickListn() {
            @Override
            public void onclick() {
                // The video request is posted through GameUiManager.runUiThead rather than being
                // made directly inside the click handler.
                GameUiManager.getInstance().runUiThead(new Callback() {
                    @Override
                    public void doCallBack() {
                        PlatformXMGM.getInstance().showVivoVideo(new XmCallback() {
                            @Override
                            public void onGameVideoPlayComplete() {
                                Toast.makeText(getContext(), "获得30钻石!!!", Toast.LENGTH_SHORT).show();
                                GameUiManager.getInstance().Closedialogview();
                                // The amount is sent as the string 30, which matches the number
                                // drawn in onDraw. Both must change together.
                                UnityPlayer.UnitySendMessage("FreeMoneyManager", "AddGemsFreeNum", "30");
                            }

                            @Override
                            public void onGameAdShow() {
                            }

                            @Override
                            public void onGameAdFailed(String msg) {
                                // A failed load only shows a toast. The panel stays attached, so
                                // the user can press the claim button again.
                                Toast.makeText(getContext(), "视频还没有准备好，请稍后再试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onGameAdClose() {
                                Toast.makeText(getContext(), "未完整观看视频广告无法获得奖励", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });

            }
        });


    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        // The text size is multiplied by the scale value inherited from MyCanvasView, so 65 is an
        // unscaled size.
        paint.setTextSize(65 * scale);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Draws the reward amount 55% of the way across and 45% of the way down, over the
        // background image.
        canvas.drawText(String.valueOf(30), width * 0.55f, height * 0.45f, paint);
        paint.setTextSize(60 * scale);
        // Calling invalidate inside onDraw schedules another draw, so the view keeps redrawing
        // while it is attached.
        invalidate();

    }
}
