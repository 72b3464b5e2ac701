/*
 * Analytics hooks: started once with a context, then told of each resume and pause.
 */
package com.syrivio.xmintface;

import android.content.Context;

/**
 * 友盟统计接口
 */
public interface UmengSDKInterface {
    void init(Context context);

    void onResume();

    void onPause();
}
