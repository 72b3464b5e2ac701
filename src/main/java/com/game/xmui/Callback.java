/*
 * One argument-free action, run for example by GameUiManager on the UI thread.
 */
package com.game.xmui;

public interface Callback {
    void doCallBack();
}
