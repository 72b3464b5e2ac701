/*
 * Reports a finished init with its ad type and the more-game flag.
 */
package com.welretia.ad.listener;

public interface InitListener {
    void onSuccess(int ggType, boolean moreGame);
}
