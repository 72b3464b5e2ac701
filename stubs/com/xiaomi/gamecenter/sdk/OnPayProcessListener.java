/*
 * Stand-in for the store's sign-in and billing service (not rebuilt here): a listener of
 * MiCommplatform.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
