/*
 * Stand-in for the store's ad service (an ad network, not rebuilt here): loads feed ads. Each load
 * answers, on the main thread, one placeholder ad whose image is the asset ad_placeholder.png.
 */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.Collections;
import java.util.List;

public class MMAdFeed {
    private final String tagId;
    private Handler handler;

    public MMAdFeed(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void load(MMAdConfig config, final FeedAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MMAdImage image = new MMAdImage("assets://ad_placeholder.png");
                listener.onFeedAdLoaded(Collections.singletonList(
                        new MMFeedAd("PPD3 推荐", "广告位 " + tagId, image)));
            }
        });
    }

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }
}
