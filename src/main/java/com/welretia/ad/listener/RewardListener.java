/*
 * Two-outcome callback: onSuccess or onFail, neither carrying data.
 */
package com.welretia.ad.listener;

public interface RewardListener {
    void onSuccess();

    void onFail();
}
