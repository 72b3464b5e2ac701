/*
 * Stand-in for the store's ad service (an ad network, not rebuilt here): the splash ad. It shows
 * the placeholder ad in the container for splashAdTimeOut ms, then reports it dismissed; with no
 * container it reports an error.
 */
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.io.IOException;
import java.io.InputStream;

public class MMAdSplash {
    private final Activity activity;

    public MMAdSplash(Activity activity, String tagId) {
        this.activity = activity;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
        if (config.splashContainer == null) {
            listener.onError(new MMAdError(-1, "no splash container"));
            return;
        }
        ImageView ad = new ImageView(activity);
        try (InputStream in = activity.getAssets().open("ad_placeholder.png")) {
            ad.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            listener.onError(new MMAdError(-2, e.toString()));
            return;
        }
        config.splashContainer.addView(ad);
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        }, config.splashAdTimeOut);
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onError(MMAdError error);

        void onAdDismissed();

        void onAdSkip();
    }
}
