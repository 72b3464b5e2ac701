/*
 * A lazily created singleton that the game calls once per app and once per activity. appInit must
 * run first: it stores the Application that the reward video loads with and starts the channel and
 * then Umeng. activityInit then stores the activity that ads render on and that the channel shows
 * its dialogs on. Payment, query, exit and lifecycle calls pass straight to the ChannelInterface,
 * and resume and pause also reach the Umeng interface. Banner and insert go through XMggADMan's
 * feed loader with types 0 and 1, and the policy texts open a PolicyDialog.
 */
package com.syrivio;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.syrivio.umota.UmsdkManager;
import com.syrivio.xmgg.XMTValueDeal;
import com.syrivio.xmgg.XMggADMan;
import com.syrivio.xmintface.ChGgListener;
import com.syrivio.xmintface.ChannelInterface;
import com.syrivio.xmintface.ExitListener;
import com.syrivio.xmintface.PayListener;
import com.syrivio.xmintface.UmengSDKInterface;
import com.syrivio.xmpay.PolicyDialog;
import com.syrivio.xmpay.ChSdkManager;
import com.welretia.ad.ADTools;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.Locale;

/**
 * The channel core: hands the app's calls on to the channel (ChSdkManager) and to Umeng
 * (UmsdkManager), and shows the ads through XMggADMan and the reward video.
 */
public class SyriVioManager {
    private static SyriVioManager instance;
    /** 文案中对本产品的称呼 */
    public String sdktypeName = "游戏";
    /** The UMENG_CHANNEL meta-data, read by appInit. */
    public String umChannel = "";
    /**
     * Set by appInit; showRewardVideo builds its loader with it, so appInit must come before any
     * reward video.
     */
    public Application appContext;
    /** The activity given to activityInit; the ads show on it. */
    public Activity actContext;
    /**
     * Field initializers run on construction, so ChSdkManager's singleton exists as soon as this
     * manager does.
     */
    ChannelInterface channel = ChSdkManager.getInstance();
    /**
     * Only init, onResume and onPause of this Umeng object are ever called from here.
     */
    UmengSDKInterface umsdk = new UmsdkManager();

    /**
     * The null check takes no lock, so the first call is expected to come from one thread.
     */
    public static SyriVioManager getInstance() {
        if (instance == null) {
            instance = new SyriVioManager();
        }
        return instance;
    }

    public void appInit(Application context) {
        appContext = context;
        // Read before the channel starts, so PermissionPrivacyDialog can test its prefix when
        // choosing the decline button's text.
        umChannel = ADTools.getDCChannelID(context);
        // The channel reads its app id and key from string resources here, before Umeng starts.
        channel.appInit(context);
        umsdk.init(context);
    }

    public void activityInit(Activity context) {
        actContext = context;
        // ChSdkManager schedules its login from here, and its exit, pay and login dialog all use
        // this activity.
        channel.activityInit(context);
    }

    public void requestActivityOncreate(Activity context) {
        channel.requestActivityOncreate(context);
    }

    /**
     * Passes through XMTValueDeal's current ad type unchanged.
     */
    public int getGGValue() {
        return XMTValueDeal.getInstance().getGGType();
    }

    /**
     * 1 for a Chinese device language, else 0.
     */
    public int getLanguageType() {
        // Only the language code is compared, so zh-CN and zh-TW both give 1, and any other
        // language gives 0.
        return "zh".equals(Locale.getDefault().getLanguage()) ? 1 : 0;
    }

    public String getAssetFile(Context context, String assetName) {
        return XMRequestAct.getAssetFile(context, assetName);
    }

    public String getStr(String text, String start, String before, String after) {
        return XMRequestAct.getStr(text, start, before, after);
    }

    /**
     * 隐私政策
     */
    public void showPrivacyPolicy(Context context) {
        showPolicy(context, 0);
    }

    /**
     * 用户服务协议
     */
    public void showUserAgreement(Context context) {
        showPolicy(context, 1);
    }

    /**
     * texttype 0 shows the privacy policy and 1 the user agreement; the positive button only
     * dismisses the dialog.
     */
    private void showPolicy(Context context, int texttype) {
        final PolicyDialog dialog = new PolicyDialog(context, texttype);
        dialog.setOnClickBottomListener(new PolicyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Passed on unchanged; ChSdkManager sends the price truncated to an int as the amount.
     */
    public void mcpay(int id, float price, String extraInfo, PayListener payListener) {
        channel.mcpay(id, price, extraInfo, payListener);
    }

    public void doQuery(PayListener payListener) {
        channel.doQuery(payListener);
    }

    public void exit(ExitListener listener) {
        channel.exit(listener);
    }

    public void more() {
        channel.more();
    }

    /**
     * 横幅
     */
    public void showBanner(ChGgListener listener) {
        // Type 0 selects XMggADMan's banner layout; banner and insert both load from the feed
        // position.
        XMggADMan.getInstance().selfRenderingAd(0, XMggADMan.FEED_POS_ID, listener);
    }

    /**
     * 插屏
     */
    public void showInsert(ChGgListener listener) {
        // Type 1 selects the insert layout; a newly loaded insert takes off the insert shown
        // before.
        XMggADMan.getInstance().selfRenderingAd(1, XMggADMan.FEED_POS_ID, listener);
    }

    /**
     * 激励视频: onClose(true) follows a complete play, onClose(false) a video left early.
     */
    public void showRewardVideo(final ChGgListener listener) {
        // A fresh loader for each call, built with the Application from appInit; nothing is
        // cached, so every call loads anew.
        MMAdRewardVideo rewardVideo = new MMAdRewardVideo(appContext, XMggADMan.VIDEO_POS_ID);
        rewardVideo.onCreate();
        rewardVideo.load(new MMAdConfig(), new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                    // Set by onAdVideoComplete and read on close, which is how onClose tells a
                    // full play from an early exit.
                    boolean complete;

                    @Override
                    public void onAdShown() {
                        listener.onGgShow();
                    }

                    @Override
                    public void onAdClicked() {
                        listener.onClick();
                    }

                    @Override
                    public void onAdVideoComplete() {
                        complete = true;
                        // The award is reported here, apart from the close; onClose then passes
                        // complete as true.
                        listener.onCompleteAward();
                    }

                    @Override
                    public void onAdClosed() {
                        listener.onClose(complete);
                    }

                    @Override
                    public void onAdError(MMAdError error) {
                        listener.onFailed(error.errorMessage);
                    }
                });
                // Shown on actContext as soon as it loads, so activityInit must have run.
                ad.showAd(actContext);
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                // A failed load reports only through onFailed; no onClose follows it.
                listener.onFailed(error.errorMessage);
            }
        });
    }

    public void onResume() {
        // The channel resumes first; there a payment still marked as running is reported as
        // failed.
        channel.onResume();
        umsdk.onResume();
    }

    public void onPause() {
        channel.onPause();
        umsdk.onPause();
    }

    public void onStart() {
        channel.onStart();
    }

    public void onStop() {
        channel.onStop();
    }

    public void onRestart() {
        channel.onRestart();
    }

    public void onDestroy() {
        channel.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        channel.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntentInvoked(Intent intent) {
        channel.onNewIntentInvoked(intent);
    }
}
