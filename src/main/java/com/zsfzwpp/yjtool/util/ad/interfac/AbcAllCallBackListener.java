/*
 * Six ad lifecycle events: ready, show, click, close, failure and a fully played video.
 */
package com.zsfzwpp.yjtool.util.ad.interfac;

public interface AbcAllCallBackListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(String msg);

    void onVideoPlayComplete();
}
