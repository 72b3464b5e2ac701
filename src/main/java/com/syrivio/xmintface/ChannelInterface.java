/*
 * The operations a payment channel implements: app and activity setup, pay and order query, exit
 * and more, and the activity lifecycle, result and new-intent hooks, all forwarded to it by
 * SyriVioManager.
 */
package com.syrivio.xmintface;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * 渠道接口
 */
public interface ChannelInterface {
    void appInit(Application context);

    void activityInit(Activity context);

    void requestActivityOncreate(Activity context);

    void exit(ExitListener listener);

    void more();

    void onDestroy();

    void onPause();

    void onResume();

    void onRestart();

    void onStart();

    void onStop();

    void mcpay(int id, float price, String extraInfo, PayListener payListener);

    void doQuery(PayListener orderListener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntentInvoked(Intent intent);
}
