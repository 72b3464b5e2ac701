/*
 * Tells the game whether it is exiting or the player stayed.
 */
package com.syrivio.xmintface;

/**
 * 退出回调
 */
public interface ExitListener {
    void onExit();

    void onCancel();
}
