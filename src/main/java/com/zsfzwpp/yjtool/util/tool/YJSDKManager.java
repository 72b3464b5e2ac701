/*
 * Lazily created singleton that turns the toolkit's calls into PlatformXMGM and SyriVioManager
 * calls. It wraps the caller's payment, ad and exit callbacks in adapters for the platform's own
 * interfaces. init stores the activity that toastShow builds each toast with, so it must run
 * before any toast. The lifecycle methods forward without an activity, so they act on whichever
 * activity PlatformXMGM was initialised with.
 */
package com.zsfzwpp.yjtool.util.tool;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.briteza.PaySuccessxm;
import com.briteza.PlatformXMGM;
import com.briteza.pExitGame;
import com.syrivio.SyriVioManager;
import com.syrivio.xmintface.ChGgListener;
import com.zsfzwpp.yjtool.util.ad.interfac.AbcAllCallBackListener;
import com.zsfzwpp.yjtool.util.tool.interfac.ExitGameInterface;
import com.zsfzwpp.yjtool.util.tool.interfac.PaySuccessInterface;

/**
 * The toolkit's facade: hands each call on to PlatformXMGM and SyriVioManager.
 */
public class YJSDKManager {
    private static YJSDKManager instance;
    private Activity actContext;

    public static YJSDKManager getInstance() {
        if (instance == null) {
            instance = new YJSDKManager();
        }
        return instance;
    }

    /**
     * Hands the activity only to SyriVioManager, whereas init hands it only to PlatformXMGM. A
     * screen that needs both must call both.
     */
    public void startWKP(Activity activity) {
        SyriVioManager.getInstance().requestActivityOncreate(activity);
    }

    public void init(Activity activity) {
        actContext = activity;
        PlatformXMGM.getInstance().activityInit(activity);
    }

    public int getGGType() {
        return PlatformXMGM.getInstance().getGGType();
    }

    public void pay(int id, float price, String name, PaySuccessInterface payCallback) {
        PlatformXMGM.getInstance().gamePay(id, price, name, paySuccessxm(payCallback));
    }

    /**
     * Reuses the pay adapter, so an order the query turns up reports through doPaySuccess,
     * doPayFalse or doPayCancel exactly as a fresh payment would.
     */
    public void orderQuery(PaySuccessInterface payCallback) {
        PlatformXMGM.getInstance().orderQuery(paySuccessxm(payCallback));
    }

    public void toastShow(String msg) {
        Toast.makeText(actContext, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 横幅
     */
    public void showbabc(AbcAllCallBackListener listener) {
        SyriVioManager.getInstance().showBanner(chGgListener(listener));
    }

    /**
     * 插屏
     */
    public void showIabc(AbcAllCallBackListener listener) {
        SyriVioManager.getInstance().showInsert(chGgListener(listener));
    }

    /**
     * 视频
     */
    public void showvabc(AbcAllCallBackListener listener) {
        SyriVioManager.getInstance().showRewardVideo(chGgListener(listener));
    }

    public void moreGame() {
        PlatformXMGM.getInstance().more();
    }

    public void exitGame(final ExitGameInterface exitCallback) {
        // Both outcomes of the platform's exit prompt go straight to the caller. exitCallback is
        // only dereferenced when PlatformXMGM answers, so a null callback fails then and not here.
        PlatformXMGM.getInstance().vivoExit(new pExitGame() {
            @Override
            public void exit() {
                exitCallback.exit();
            }

            @Override
            public void cancel() {
                exitCallback.cancel();
            }
        });
    }

    public void onResume() {
        PlatformXMGM.getInstance().onResume();
    }

    public void onPause() {
        PlatformXMGM.getInstance().onPause();
    }

    public void onStart() {
        PlatformXMGM.getInstance().onStart();
    }

    public void onStop() {
        PlatformXMGM.getInstance().onStop();
    }

    public void onNewIntentInvoked(Intent intent) {
        PlatformXMGM.getInstance().onNewIntentInvoked(intent);
    }

    public void onDestroy() {
        PlatformXMGM.getInstance().onDestroy();
    }

    /**
     * Maps each PaySuccessxm outcome one to one onto PaySuccessInterface and passes paycode
     * through unchanged.
     */
    private static PaySuccessxm paySuccessxm(final PaySuccessInterface payCallback) {
        return new PaySuccessxm() {
            @Override
            public void PaySuccess(int paycode) {
                payCallback.doPaySuccess(paycode);
            }

            @Override
            public void PayFalse(int paycode) {
                payCallback.doPayFalse(paycode);
            }

            @Override
            public void PayCancel(int paycode) {
                payCallback.doPayCancel(paycode);
            }
        };
    }

    /**
     * Maps ChGgListener events onto AbcAllCallBackListener: onGgShow to onAdShow, onCompleteAward
     * to onVideoPlayComplete, onFailed to onAdFailed and onClick to onAdClick. The closed flag of
     * onClose is dropped, so the listener cannot tell how the ad was closed.
     */
    private static ChGgListener chGgListener(final AbcAllCallBackListener listener) {
        return new ChGgListener() {
            @Override
            public void onGgShow() {
                listener.onAdShow();
            }

            @Override
            public void onFailed(String error) {
                listener.onAdFailed(error);
            }

            @Override
            public void onCompleteAward() {
                listener.onVideoPlayComplete();
            }

            @Override
            public void onClose(boolean closed) {
                listener.onAdClose();
            }

            @Override
            public void onClick() {
                listener.onAdClick();
            }
        };
    }
}
