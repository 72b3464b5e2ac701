/*
 * Callback for a payment's outcome, each method taking the charge point id.
 */
package com.briteza;

/**
 * 支付结果回调，参数为计费点id
 */
public interface PaySuccessxm {
    void PaySuccess(int paycode);

    void PayFalse(int paycode);

    void PayCancel(int paycode);
}
