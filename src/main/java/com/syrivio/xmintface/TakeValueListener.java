/*
 * Receives the switch value as text; TakeValueUtil calls it on the UI thread.
 */
package com.syrivio.xmintface;

/**
 * 开关值回调
 */
public interface TakeValueListener {
    void doCallBack(String value);
}
