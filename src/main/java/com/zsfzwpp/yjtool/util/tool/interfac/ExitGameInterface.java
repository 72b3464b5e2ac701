/*
 * Two outcomes of an exit prompt: the player leaves or cancels.
 */
package com.zsfzwpp.yjtool.util.tool.interfac;

public interface ExitGameInterface {
    void exit();

    void cancel();
}
