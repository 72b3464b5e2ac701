package com.welretia.ad;

import android.app.Activity;
import android.content.Context;

/**
 * 广告接口
 */

public interface ADLoader {
    /**
     * 初始化
     */
    void init(Activity activity, SuperInitListener superInitListener);

    /**
     * 展示条幅
     */
    void bannerDisplay(Context context, SuperBannerADListener SuperBannerADListener);

    /**
     * 展示插屏
     */
    void instlDisplay(Context context, SuperInertADListener SuperInertADListener);

    /**
     * 展示视频
     */
    void videoDisplay(Context context, SuperVideoADListener SuperVideoADListener);

    /**
     * 销毁
     */
    void ondestroyDisplay(Activity activity);
}
