/*
 * Callback telling the game whether the player confirmed or cancelled quitting.
 */
package com.briteza;

/**
 * 退出游戏回调
 */
public interface pExitGame {
    void exit();

    void cancel();
}
