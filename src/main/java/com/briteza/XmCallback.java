/*
 * Callback for a rewarded video's stages: shown, played through, failed, closed.
 */
package com.briteza;

/**
 * 激励视频回调
 */
public interface XmCallback {
    void onGameVideoPlayComplete();

    void onGameAdShow();

    void onGameAdFailed(String msg);

    void onGameAdClose();
}
