/*
 * Implements ADLoader on top of SyriVioManager. Each display method passes a ChGgListener that
 * logs, records analytics events in both TalkingDataGA and TuttiData, and turns ad outcomes into
 * RewardListener onSuccess or onFail calls. init takes the ad type level either from the
 * GameConfig.properties asset in test mode or from SyriVioManager, stores it in ADManager and
 * reports it to the InitListener. Two static flags carry per-show state from the reward callback
 * to the close callback.
 */
package com.welretia.ad.Loader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.welretia.ad.ADLoader;
import com.welretia.ad.ADManager;
import com.welretia.ad.ADTools;
import com.welretia.ad.listener.InitListener;
import com.welretia.ad.listener.RewardListener;
import com.welretia.lifecycle.UnityPlayerActivity;
import com.welretia.tuttidata.api.TuttiData;
import com.tendcloud.tenddata.TalkingDataGA;
import com.syrivio.SyriVioManager;
import com.syrivio.xmintface.ChGgListener;
import com.syrivio.xmintface.ExitListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each ad call to SyriVioManager and reports show, click and completion events to both
 * TalkingDataGA and TuttiData, tagged with the ad channel.
 */
public class ADViewLoader implements ADLoader {

    private static final String TAG = "ADViewLoader";
    /**
     * Set true when an interstitial is clicked, and read by onClose to decide whether to report
     * onFail. It is reset at the start of each instlDisplay.
     */
    private static boolean isInterstitialComplete;
    /**
     * Set true only by onCompleteAward, and read by the video's onClose. It is reset at the start
     * of each videoDisplay.
     */
    private static boolean isRewardVideoComplete;
    /**
     * Built once when the class initializes, so it holds ADManager's channel value from that
     * moment. Later changes to ADManager.channel do not reach these events.
     */
    private static Map<String, String> eventChannel = new HashMap<String, String>() {{
        put("广告渠道", ADManager.getInstance().channel);
    }};

    @Override
    public void bannerDisplay(Context context) {
        Log.d(TAG, "show banner ad");
        SyriVioManager.getInstance().showBanner(new ChGgListener() {
            @Override
            public void onGgShow() {
                Log.d(TAG, "Show ad");
                TalkingDataGA.onEvent("横幅-展示", eventChannel);
                TuttiData.getInstance().event("横幅-展示", eventChannel);
            }

            @Override
            public void onFailed(String msg) {
                Log.d(TAG, "Failed ad");
            }

            @Override
            public void onClick() {
                Log.d(TAG, "show ad");
                TalkingDataGA.onEvent("横幅-点击", eventChannel);
                TuttiData.getInstance().event("横幅-点击", eventChannel);
            }

            @Override
            public void onCompleteAward() {
                Log.d(TAG, "VideoPlayComplete ad");
            }

            @Override
            public void onClose(boolean closed) {
                Log.d(TAG, "Close ad");
                // The close event goes only to TalkingDataGA and is sent without the channel map.
                TalkingDataGA.onEvent("Banner_Close");
            }
        });
    }

    @Override
    public void init(Activity activity, InitListener listener) {

        int ggType;

        // Boolean.valueOf returns true only for a case-insensitive true, so any other value,
        // including a missing ISTEST key, selects the SyriVioManager value. Each readProperties
        // call reopens the asset.
        if (Boolean.valueOf(ADTools.readProperties(activity).getProperty("ISTEST"))) {
            // In test mode GGTYPE must be an integer string, because Integer.valueOf throws
            // NumberFormatException otherwise. For example, "3" gives 3.
            ggType = Integer.valueOf(ADTools.readProperties(activity).getProperty("GGTYPE"));
        } else {
            ggType = SyriVioManager.getInstance().getGGValue();
        }

        Log.d(TAG, "ggType: " + ggType);
        // Stored on the ADManager singleton so code outside this loader can read the chosen ad
        // type level.
        ADManager.getInstance().ggType = ggType;

        boolean moreGame = Boolean.valueOf(ADTools.readProperties(activity).getProperty("MoreGame"));

        Log.d(TAG, "moreGame: " + moreGame);

        // The listener is told the ad type and the MoreGame flag before showInsert posts the first
        // interstitial.
        listener.onSuccess(ggType, moreGame);
        Log.d(TAG, "init ad");
        UnityPlayerActivity.showInsert();
    }

    @Override
    public void instlDisplay(Context context, RewardListener listener) {
        Log.d(TAG, "show instl ad");
        // Cleared before each show so that a click on an earlier interstitial does not count for
        // this one.
        isInterstitialComplete = false;
        SyriVioManager.getInstance().showInsert(new ChGgListener() {
            @Override
            public void onGgShow() {
                TalkingDataGA.onEvent("插屏-展示", eventChannel);
                TuttiData.getInstance().event("插屏-展示", eventChannel);
                Log.d(TAG, "Show ad");
            }

            @Override
            public void onFailed(String msg) {
                Log.d(TAG, "Failed ad, " + msg);
            }

            @Override
            public void onClick() {
                Log.d(TAG, "Click ad");
                // A click counts as success for an interstitial. Setting the flag first stops the
                // later onClose from also reporting onFail.
                isInterstitialComplete = true;
                if (listener != null) {
                    listener.onSuccess();
                }
                TalkingDataGA.onEvent("插屏-点击", eventChannel);
                TuttiData.getInstance().event("插屏-点击", eventChannel);
            }

            @Override
            public void onCompleteAward() {
                Log.d(TAG, "VideoPlayComplete ad");
            }

            @Override
            public void onClose(boolean closed) {
                Log.d(TAG, "Close ad");
                // Closing without a click reports failure. Show then close gives onFail. Show,
                // click, then close gives only onSuccess.
                if (listener != null && !isInterstitialComplete) {
                    listener.onFail();
                }
            }
        });
    }

    @Override
    public void ondestroyDisplay(Activity activity) {
        Log.d(TAG, "ondestroyDisplay ad");
        // The activity is finished only through onExit. onCancel leaves it running.
        SyriVioManager.getInstance().exit(new ExitListener() {
            @Override
            public void onCancel() {
                Log.d(TAG, "onExit cancel");
            }

            @Override
            public void onExit() {
                activity.finish();
                Log.d(TAG, "onExit complete");
            }
        });
    }

    @Override
    public void videoDisplay(Context context, RewardListener listener) {
        Log.d(TAG, "show video ad");
        // Cleared before each show, so only a completion during this show prevents onFail.
        isRewardVideoComplete = false;
        SyriVioManager.getInstance().showRewardVideo(new ChGgListener() {
            @Override
            public void onGgShow() {
                Log.d(TAG, "Show ad");
                TalkingDataGA.onEvent("激励-展示", eventChannel);
                TuttiData.getInstance().event("激励-展示", eventChannel);
            }

            @Override
            public void onFailed(String msg) {
                Log.d(TAG, "Failed ad, " + msg);
            }

            @Override
            public void onClick() {
                Log.d(TAG, "Click ad");
                TalkingDataGA.onEvent("激励-点击", eventChannel);
                TuttiData.getInstance().event("激励-点击", eventChannel);
            }

            @Override
            public void onCompleteAward() {
                Log.d(TAG, "VideoPlayComplete ad");
                // The flag is set before the listener call, so the later onClose skips onFail and
                // a fully watched video gives onSuccess without onFail.
                isRewardVideoComplete = true;
                if (listener != null) {
                    listener.onSuccess();
                }
                TalkingDataGA.onEvent("激励-完整播放", eventChannel);
                TuttiData.getInstance().event("激励-完整播放", eventChannel);
            }


            @Override
            public void onClose(boolean closed) {
                Log.d(TAG, "Close ad");
                if (listener != null && !isRewardVideoComplete) {
                    listener.onFail();
                }
            }

        });
    }
}
