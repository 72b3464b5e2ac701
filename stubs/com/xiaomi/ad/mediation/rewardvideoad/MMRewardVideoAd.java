/*
 * Stand-in for the store's ad service (an ad network, not rebuilt here): a reward video. showAd
 * covers the activity with the placeholder ad for PLAY_MS, reports it shown, then complete and
 * closed. A tap on the ad reports a click; a tap on its close mark (tag "close") before the end
 * leaves the video early: closed without complete. An activity that is gone reports an error.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    public static final long PLAY_MS = 3000;
    private RewardVideoAdInteractionListener listener;

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            listener.onAdError(new MMAdError(-3, "no activity to show the video on"));
            return;
        }
        final FrameLayout video = new FrameLayout(activity);
        video.setBackgroundColor(Color.rgb(239, 108, 0));
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        TextView close = new TextView(activity);
        close.setTag("close");
        close.setText("X");
        close.setTextSize(24);
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 24, 24, 24);
        video.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        activity.addContentView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                listener.onAdVideoComplete();
                ((ViewGroup) video.getParent()).removeView(video);
                listener.onAdClosed();
            }
        };
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(end);
                ((ViewGroup) video.getParent()).removeView(video);
                listener.onAdClosed();
            }
        });
        listener.onAdShown();
        handler.postDelayed(end, PLAY_MS);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown();

        void onAdClicked();

        void onAdVideoComplete();

        void onAdClosed();

        void onAdError(MMAdError error);
    }
}
