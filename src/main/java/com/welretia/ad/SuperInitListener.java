/*
 * Callback that reports the result of initialization as a single boolean.
 */
package com.welretia.ad;

public interface SuperInitListener {
    void FzInitResult(boolean isSuccess);
}
