/*
 * Redeems a code by sending it to a server on a new background thread and handing the parsed code
 * and message back on the main thread. The request goes through TakeValueUtil with the app context
 * that SyriVioManager holds. Any exception while fetching or parsing becomes code -1, with the
 * exception text appended to the message.
 */
package com.zsfzwpp.yjtool.util.dhm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syrivio.SyriVioManager;
import com.syrivio.xmnet.TakeValueUtil;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 兑换码：redeems a code at the maker's server.
 */
public class AdcsdkManager {
    private static AdcsdkManager instance;

    public static AdcsdkManager getInstane() {
        if (instance == null) {
            instance = new AdcsdkManager();
        }
        return instance;
    }

    /**
     * Answers on the UI thread with the server's code and message; code 0 is success. An
     * unreachable server answers -1.
     */
    public void awardByADC(final String code, final AdcCallBack callBack) {
        final Context context = SyriVioManager.getInstance().appContext;
        // The handler is bound to the main looper, so the callback runs on the UI thread whichever
        // thread called awardByADC.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int resultCode;
                String msg;
                try {
                    // URL-encoding keeps characters such as & or spaces in the code from breaking
                    // the query string. A null code makes encode throw, and that ends in the -1
                    // branch.
                    JSONObject answer = new JSONObject(TakeValueUtil.get(context, "/redeem?code=" + URLEncoder.encode(code, "UTF-8")));
                    resultCode = answer.getInt("code");
                    // optString gives an empty string when msg is missing, whereas a missing or
                    // non-numeric code makes getInt throw and yields -1.
                    msg = answer.optString("msg");
                } catch (Exception e) {
                    resultCode = -1;
                    msg = "无法连接兑换服务器:" + e;
                }
                final int finalCode = resultCode;
                final String finalMsg = msg;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResult(finalCode, finalMsg);
                    }
                });
            }
        }).start();
    }
}
