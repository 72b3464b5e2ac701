/*
 * Wraps SyriVioManager and XMggADMan behind one shared instance so the game can pay, query orders,
 * show and hide ads, play reward videos, exit and forward lifecycle events. Ad pacing depends on
 * getGGType(). Each show call reads it to pick a cooldown of 60, 30 or 2 seconds, and any other
 * value keeps the interval set last. Successful insert and banner requests stamp a timestamp and
 * start a 30-second Timer whose task calls the show method again. Close callbacks post a retry 10
 * s later, so ads keep coming back until the hide methods stop the timers. activityInit hands the
 * Activity to both SDK managers.
 */
package com.briteza;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.game.xmui.GameUiManager;
import com.syrivio.SyriVioManager;
import com.syrivio.xmgg.XMggADMan;
import com.syrivio.xmintface.ChGgListener;
import com.syrivio.xmintface.ExitListener;
import com.syrivio.xmintface.PayListener;

import java.util.Timer;
import java.util.TimerTask;

public class PlatformXMGM {
    /**
     * Created lazily by getInstance. Every caller shares its timers, timestamps and interval
     * fields.
     */
    private static PlatformXMGM instance;

    private Context actContext;


    private Timer mAnimationTimer_banner;
    private AnimationTimerTask_banner mAnimationTask_banner;

    private Timer mAnimationTimer_other;
    private AnimationTimerTask_other mAnimationTask_other;


    /**
     * Render id used for banner slot 0; bigRendid is used for every insert request.
     */
    String bannnerRendid = "YOUR_BANNER_RENDER_ID";
    String bigRendid = "YOUR_BIG_RENDER_ID";
    //上次展示时间戳
    long bannerTime, typedInsertTime, insertTime;
    /**
     * insertInterval and bannerInterval are in seconds and are multiplied by 1000 before comparing
     * with millisecond differences. Each show call resets them from getGGType().
     */
    long insertInterval = 1 * 60;
    int bannerInterval = 1 * 60;
    /**
     * Type of the last typed insert that passed its cooldown. The refresh task and the close
     * callback replay this value.
     */
    int insertType = 0;


    /**
     * Incremented on each banner request that gets past both the cooldown and the type-1 return.
     */
    int type = 0;

    public static PlatformXMGM getInstance() {
        if (instance == null) {
            instance = new PlatformXMGM();
        }
        return instance;
    }

    public void appInit(Application application) {
    }

    public void activityInit(Activity context) {

        this.actContext = context;
        SyriVioManager.getInstance().activityInit(context);
        GameUiManager.getInstance().gameUiInit(context);

    }

    /**
     * Read afresh by every show call, so a change in the SDK value alters the next cooldown.
     */
    public int getGGType() {
        return SyriVioManager.getInstance().getGGValue();
    }

    /**
     * Each of the three PayListener outcomes is forwarded to the matching PaySuccessxm method with
     * the same pay code. payCallback must not be null, because it is dereferenced when the SDK
     * reports.
     */
    public void gamePay(int code, float activePrice, String pointName, final PaySuccessxm payCallback) {
        //code 计费点的id
        //activePrice 当前计费点需要支付的金额
        //pointName 计费点的名称

        SyriVioManager.getInstance().mcpay(code, activePrice, pointName, new PayListener() {
            @Override
            public void onSuccess(int paycode) {
                payCallback.PaySuccess(paycode);

            }

            @Override
            public void onFalse(int paycode) {
                payCallback.PayFalse(paycode);
            }

            @Override
            public void onCancel(int paycode) {
                payCallback.PayCancel(paycode);
            }
        });
    }

    /**
     * Same outcome mapping as gamePay, applied to the SDK's order query.
     */
    public void orderQuery(final PaySuccessxm payCallback) {
        SyriVioManager.getInstance().doQuery(new PayListener() {
            @Override
            public void onSuccess(int paycode) {
                payCallback.PaySuccess(paycode);
            }

            @Override
            public void onFalse(int paycode) {
                payCallback.PayFalse(paycode);
            }

            @Override
            public void onCancel(int paycode) {
                payCallback.PayCancel(paycode);
            }
        });
    }

    /**
     * With getGGType() 2 the interval is 30 s, so a call within 30000 ms of typedInsertTime returns
     * without showing.
     */
    public synchronized void showVivoInsert(final int type) {
        // Values other than 1, 2 and 3 leave insertInterval as it was, which starts at 60 s.
        if (getGGType() == 1) {
            insertInterval = 1 * 60;

        }
        if (getGGType() == 2) {
            insertInterval = 30;

        }
        if (getGGType() == 3) {
            insertInterval = 2;

        }

        // typedInsertTime is stamped only below the type-1 branch. For type 1 this check reads an
        // older stamp, and the no-arg overload then applies its own check against insertTime.
        if (System.currentTimeMillis() - typedInsertTime < insertInterval * 1000) {
            System.out.println("showVivoInsert time shaoyu 2" + (System.currentTimeMillis() - bannerTime));
            return;
        }
        if (getGGType() == 1) {
            showVivoInsert();
            return;
        }
        insertType = type;
        typedInsertTime = System.currentTimeMillis();
        // The old refresh timer is cancelled before a new one is created at the end of the method,
        // so successive shows do not pile up timers. When this call comes from that timer's own
        // task, the running task still finishes.
        stopTimer_other();
        System.out.println("showVivoInsert time:" + type);

        // Every type other than 1 goes through this self-rendered request, using the caller's type
        // and bigRendid.
        XMggADMan.getInstance().selfRenderingAd(type, bigRendid, new ChGgListener() {
            @Override
            public void onGgShow() {

            }

            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onCompleteAward() {

            }

            @Override
            public void onClose(boolean closed) {
                // Only types 2, 3, 4 and 6 reopen 10 s after closing. The reopen is skipped if a
                // request of another type has replaced insertType meanwhile.
                if (insertType == 2 || insertType == 3 || insertType == 4 || insertType == 6) {
                    stopTimer_other();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    System.out.println(insertType + "close show insert :" + type);
                                    if (insertType == type)
                                        showVivoInsert(type);
                                }
                            },
                            10000);
                }

            }

            @Override
            public void onClick() {

            }

        });
        // Types 2, 3, 4 and 6 are re-requested every 30 s. The first run at delay 0 waits for this
        // synchronized call to return, then hits the cooldown because typedInsertTime was just
        // stamped. For example, with getGGType() 3 (2 s) the run at 30000 ms passes, shows again
        // and restarts the timer.
        if (insertType == 2 || insertType == 3 || insertType == 4 || insertType == 6) {
            mAnimationTimer_other = new Timer();
            mAnimationTask_other = new AnimationTimerTask_other();
            mAnimationTimer_other.schedule(mAnimationTask_other, 0, 30000);
        }
    }

    /**
     * Used directly for getGGType() 1 and as the fallback of the typed overload. Its cooldown
     * stamp is insertTime.
     */
    public void showVivoInsert() {
        if (getGGType() == 1) {
            insertInterval = 1 * 60;

        }
        if (getGGType() == 2) {
            insertInterval = 30;

        }
        if (getGGType() == 3) {
            insertInterval = 2;

        }
        if (System.currentTimeMillis() - insertTime < insertInterval * 1000) {
            System.out.println(" showVivoInserttime2 shaoyu 2" + (System.currentTimeMillis() - bannerTime));
            return;
        }
        // Stamped before the request, so a second call made while the ad is loading is refused by
        // the check above.
        insertTime = System.currentTimeMillis();
        if (getGGType() == 1) {
            System.out.println("=======chiping====");
            XMggADMan.getInstance().selfRenderingAd(1, bigRendid, new ChGgListener() {
                @Override
                public void onGgShow() {

                }

                @Override
                public void onFailed(String error) {

                }

                @Override
                public void onCompleteAward() {

                }

                @Override
                public void onClose(boolean closed) {
                    // Restamping on close makes the type-1 cooldown count from the close. The next
                    // insert therefore needs 60000 ms after the user dismisses this one.
                    insertTime = System.currentTimeMillis();
                }

                @Override
                public void onClick() {

                }

            });


        } else {

            // Other types request slot 5 with no listener, so no close callback restamps
            // insertTime or reopens the ad.
            XMggADMan.getInstance().selfRenderingAd(5, bigRendid, null);

        }

    }

    /**
     * Type 1 hides through hideBanner. Other types stop the refresh timer first so it cannot
     * reopen slot 0, the slot showVivoBanner uses.
     */
    public void hidead_banner() {
        if (getGGType() == 1) {
            XMggADMan.getInstance().hideBanner();

        } else {
            stopTimer_banner();
            XMggADMan.getInstance().hideRedeningAd(0);
        }
    }

    /**
     * Stopping the insert timer first keeps its task from showing the insert again after it is
     * hidden.
     */
    public void hidead_other(int type) {

        stopTimer_other();

        XMggADMan.getInstance().hideRedeningAd(type);
    }

    /**
     * Same as hidead_other, but every self-rendered ad is hidden through hideRedeningAdAll.
     */
    public void hidead_otherAll() {
        stopTimer_other();

        XMggADMan.getInstance().hideRedeningAdAll();
    }

    /**
     * Banners use slot 0 and refresh every 30 s. If getGGType() is 4, the initial 60 s interval is
     * kept. The tick at about 30 s then returns on the cooldown, and the tick at about 60 s shows
     * a new banner and restarts the timer.
     */
    public synchronized void showVivoBanner() {
        if (getGGType() == 1) {
            bannerInterval = 1 * 60;

        }
        if (getGGType() == 2) {
            bannerInterval = 30;

        }
        if (getGGType() == 3) {
            bannerInterval = 2;

        }
        if (System.currentTimeMillis() - bannerTime < bannerInterval * 1000) {
            System.out.println("hengfu time shaoyu " + (System.currentTimeMillis() - bannerTime));
            return;
        }
        // Type 1 returns without showing and without stamping bannerTime.
        if (getGGType() == 1) {
            System.out.println("=======henfu====");
            return;
        }
        bannerTime = System.currentTimeMillis();
        type++;
        stopTimer_banner();
        XMggADMan.getInstance().selfRenderingAd(0, bannnerRendid, new ChGgListener() {
            @Override
            public void onGgShow() {

            }

            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onCompleteAward() {

            }

            @Override
            public void onClose(boolean closed) {
                // On close, the refresh timer is cancelled and one retry is posted 10 s later.
                // That retry still goes through the cooldown check.
                stopTimer_banner();
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                showVivoBanner();
                            }
                        },
                        10000);
            }

            @Override
            public void onClick() {

            }

        });

        System.out.println("show banner");
        // Replaces the timer cancelled above. Its first run at delay 0 is refused because
        // bannerTime was just stamped.
        mAnimationTimer_banner = new Timer();
        mAnimationTask_banner = new AnimationTimerTask_banner();
        mAnimationTimer_banner.schedule(mAnimationTask_banner, 0, 30000);

    }

    /**
     * Forwards reward-video events to XmCallback. onGameAdClose is reported only when onClose
     * receives false.
     */
    public void showVivoVideo(final XmCallback callback) {
        SyriVioManager.getInstance().showRewardVideo(new ChGgListener() {
            @Override
            public void onGgShow() {
                callback.onGameAdShow();
            }

            @Override
            public void onFailed(String error) {
                callback.onGameAdFailed(error);
            }

            @Override
            public void onCompleteAward() {
                callback.onGameVideoPlayComplete();
            }

            @Override
            public void onClose(boolean closed) {
                if (closed)
                    return;
                callback.onGameAdClose();
            }

            @Override
            public void onClick() {
            }
        });
    }

    /**
     * Maps the two outcomes of the SDK exit prompt to pExitGame.exit and pExitGame.cancel.
     */
    public void vivoExit(final pExitGame exitCallback) {
        SyriVioManager.getInstance().exit(new ExitListener() {
            @Override
            public void onExit() {
                exitCallback.exit();
            }

            @Override
            public void onCancel() {
                exitCallback.cancel();
            }
        });
    }

    /**
     * Each of these lifecycle methods forwards the Activity event of the same name to
     * SyriVioManager unchanged.
     */
    public void onResume() {
        SyriVioManager.getInstance().onResume();
    }

    public void onPause() {
        SyriVioManager.getInstance().onPause();
    }

    public void onStop() {
        SyriVioManager.getInstance().onStop();
    }

    public void onStart() {
        SyriVioManager.getInstance().onStart();
    }

    public void onRestart() {
        SyriVioManager.getInstance().onRestart();
    }

    public void onNewIntentInvoked(Intent intent) {
        SyriVioManager.getInstance().onNewIntentInvoked(intent);
    }

    public void onDestroy() {
        SyriVioManager.getInstance().onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SyriVioManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void more() {
        SyriVioManager.getInstance().more();
    }

    /**
     * The null checks let this run before any timer has been created. Synchronized with the show
     * calls, so a timer that one of them is creating on the timer thread is stopped as well.
     */
    public synchronized void stopTimer_banner() {
        if (mAnimationTask_banner != null)
            mAnimationTask_banner.cancel();
        if (mAnimationTimer_banner != null)
            mAnimationTimer_banner.cancel();


    }

    /**
     * Same null-guarded cancel as stopTimer_banner, applied to the insert timer.
     */
    public synchronized void stopTimer_other() {
        if (mAnimationTask_other != null)
            mAnimationTask_other.cancel();
        if (mAnimationTimer_other != null)
            mAnimationTimer_other.cancel();


    }

    /**
     * Runs on the Timer's own background thread. Its call waits for any show call that holds the
     * instance lock.
     */
    class AnimationTimerTask_banner extends TimerTask {


        public AnimationTimerTask_banner() {
            System.out.println("==AnimationTimerTask===");

        }

        @Override
        public void run() {
            System.out.println("==AnimationTimerTask==run=");
            showVivoBanner();


        }
    }

    /**
     * Replays the last typed insert request through the typed overload, cooldown included.
     */
    class AnimationTimerTask_other extends TimerTask {


        public AnimationTimerTask_other() {
            System.out.println("==AnimationTimerTask===");

        }

        @Override
        public void run() {
            System.out.println("==AnimationTimerTask==run=");

            showVivoInsert(insertType);


        }
    }


}
