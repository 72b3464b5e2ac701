package com.welretia.ad;

import android.app.Activity;
import android.content.Context;

import com.welretia.ad.listener.InitListener;
import com.welretia.ad.listener.RewardListener;

/**
 * 广告接口
 */

public interface ADLoader {
    /**
     * 初始化
     */
    void init(Activity activity, InitListener listener);

    /**
     * 展示条幅
     */
    void bannerDisplay(Context context);

    /**
     * 展示插屏
     */
    void instlDisplay(Context context, RewardListener listener);

    /**
     * 展示视频
     */
    void videoDisplay(Context context, RewardListener listener);

    /**
     * 销毁
     */
    void ondestroyDisplay(Activity activity);
}
