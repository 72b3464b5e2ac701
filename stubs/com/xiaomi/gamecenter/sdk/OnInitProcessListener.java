/*
 * Stand-in for the store's sign-in and billing service (not rebuilt here): a listener of
 * MiCommplatform.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnInitProcessListener {
    void finishInitProcess(java.util.List<String> list, int code);
    void onMiSplashEnd();
}
