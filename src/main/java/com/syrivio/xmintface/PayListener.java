/*
 * The outcome of one payment, keyed by the charge id given to mcpay.
 */
package com.syrivio.xmintface;

/**
 * 支付回调，参数为计费点id
 */
public interface PayListener {
    void onSuccess(int paycode);

    void onFalse(int paycode);

    void onCancel(int paycode);
}
