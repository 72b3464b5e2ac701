/*
 * Three payment outcomes, each given the int code of the purchase.
 */
package com.zsfzwpp.yjtool.util.tool.interfac;

public interface PaySuccessInterface {
    void doPaySuccess(int id);

    void doPayFalse(int id);

    void doPayCancel(int id);
}
