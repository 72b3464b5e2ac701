package com.syrivio.xmgg;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;

import com.syrivio.SyriVioManager;
import com.syrivio.xmintface.ChGgListener;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the native (self-rendered) ads and keeps the view shown for each type, so that the hide
 * calls take off the right one. Types: 0 banner, 1 insert, 2 to 6 the ad_type layouts.
 */
public class XMggADMan {
    public static final String SPLASH_POS_ID = "ppd3_splash";
    public static final String FEED_POS_ID = "ppd3_feed";
    public static final String VIDEO_POS_ID = "ppd3_video";
    private static XMggADMan instance;
    /** 横幅位置：0 在顶部，其余在底部 */
    public int BannerAD_Y = 1;
    private MMAdFeed mAdFeed;
    private final Map<Integer, View> shownAds = new ConcurrentHashMap<Integer, View>();

    public static XMggADMan getInstance() {
        if (instance == null) {
            instance = new XMggADMan();
        }
        return instance;
    }

    /**
     * 创建信息流广告加载器
     */
    public void init() {
        mAdFeed = new MMAdFeed(SyriVioManager.getInstance().appContext, FEED_POS_ID);
        mAdFeed.onCreate();
    }

    /**
     * Loads one feed ad on the UI thread and renders it on the current activity, in place of the
     * one shown before for the same type. listener may be null.
     */
    public void selfRenderingAd(final int type, final String id, final ChGgListener listener) {
        final Activity act = SyriVioManager.getInstance().actContext;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdFeed == null) {
                    init();
                }
                mAdFeed.load(new MMAdConfig(), new MMAdFeed.FeedAdListener() {
                    @Override
                    public void onFeedAdLoaded(List<MMFeedAd> ads) {
                        MutableLiveData<MMFeedAd> ad = new MutableLiveData<MMFeedAd>(ads.get(0));
                        hideRedeningAd(type);
                        View view;
                        if (type == 0) {
                            view = new FeedAdFragment_banner().onCreateView(act, type, id, ad, listener);
                        } else if (type == 1) {
                            view = new FeedAdFragment_insert().onCreateView(act, type, id, ad, listener);
                        } else {
                            view = new FeedAdFragment().onCreateView(act, type, id, ad, listener);
                        }
                        shownAds.put(type, view);
                    }

                    @Override
                    public void onFeedAdLoadError(MMAdError error) {
                        if (listener != null) {
                            listener.onFailed(error.errorMessage);
                        }
                    }
                });
            }
        });
    }

    /**
     * 隐藏横幅
     */
    public void hideBanner() {
        hideRedeningAd(0);
    }

    public void hideRedeningAd(int type) {
        remove(shownAds.remove(type));
    }

    public void hideRedeningAdAll() {
        for (Integer type : shownAds.keySet()) {
            hideRedeningAd(type);
        }
    }

    /**
     * Takes the view off its parent on the UI thread; callable from any thread.
     */
    private void remove(final View view) {
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        });
    }
}
