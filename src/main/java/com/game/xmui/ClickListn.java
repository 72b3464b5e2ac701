/*
 * Tap handler that MyCanvasView calls for the topmost button under the tap.
 */
package com.game.xmui;

public interface ClickListn {
    void onclick();
}
