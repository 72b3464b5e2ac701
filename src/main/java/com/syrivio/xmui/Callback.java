/*
 * Declares a single no-argument action that callers pass around and invoke later.
 */
package com.syrivio.xmui;

public interface Callback {
    void doCallBack();
}
