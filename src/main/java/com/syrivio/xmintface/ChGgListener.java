package com.syrivio.xmintface;

/**
 * 广告回调
 */
public interface ChGgListener {
    void onGgShow();

    void onFailed(String error);

    void onCompleteAward();

    /**
     * closed is true after a complete play of a reward video, false when the ad was left early.
     */
    void onClose(boolean closed);

    void onClick();
}
