/*
 * Takes a redemption result as a numeric code plus a message text.
 */
package com.zsfzwpp.yjtool.util.dhm;

/**
 * 兑换码结果：code 0 为成功
 */
public interface AdcCallBack {
    void onResult(int code, String msg);
}
