/*
 * Lazily created singleton that only passes an activity result on to SyriVioManager, with request
 * code, result code and data unchanged.
 */
package com.zsfzwpp.yjtool.util;

import android.content.Intent;

import com.syrivio.SyriVioManager;

public class QDSDKPay {
    private static QDSDKPay instance;

    public static QDSDKPay getInstance() {
        if (instance == null) {
            instance = new QDSDKPay();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SyriVioManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
