/*
 * Unity host activity that forwards its lifecycle callbacks to ADManager and PlatformXMGM. It also
 * offers static entry points (OnEnable, OnDisable, Pause, Resume, openPanel, closePanel) that show
 * interstitials, banners and the free-gems panel. Two polling threads keep time. One, started in
 * onPause, counts seconds spent in the background, and onResume uses that count to open
 * GameSplashActivity after about three. The other, started in OnEnable, counts resumed play time
 * and triggers ads and the panel at 30- and 90-second marks. Static fields hold the state shared
 * by these threads, the static entry points and the activity instance.
 */
package com.welretia.lifecycle;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welretia.ad.ADManager;
import com.game.xmui.Callback;
import com.game.xmui.GameUiManager;
import com.briteza.PlatformXMGM;
import com.syrivio.SyriVioManager;
import com.syrivio.xmgg.GameSplashActivity;
import com.syrivio.xmintface.ExitListener;

import java.util.List;

public class UnityPlayerActivity extends com.unity3d.player.UnityPlayerActivity {
    boolean isForeground;
    /**
     * ADManager is a singleton, so every instance of this activity forwards to the same manager.
     */
    private ADManager adManager = ADManager.getInstance();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("===oncreate==");
        // Static reference used by showFreeGemsPanel, which casts it to Activity to attach the
        // panel.
        context=this;
        // A panel belongs to the activity that attached it, so a new game screen starts with none.
        localFreeGemsPanel2 = null;
        // hasInit is static, so ADManager.onCreate runs only once per process, even when this
        // activity is created again.
        if (!hasInit) {
            hasInit = true;
            Log.e("ADManager", "onCrete:Enter");
            adManager.onCreate(this);
        }
        Log.e("UnityPlayerActivity", "onCrete:Enter");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adManager.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        adManager.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isOnResume gates the play-time counter in OnEnable's thread, so game seconds stop
        // advancing while the activity is paused.
        isOnResume = false;
        adManager.onPause(this);
        // Starts the background poll. Clearing isrun in onResume ends it, and backgroundSeconds
        // restarts at 0 for each pause.
        isrun = true;
        lastCheckTime = System.currentTimeMillis();
        backgroundSeconds = 0;
        // The thread receives the application context, which it keeps using after this activity
        // has paused.
        countBackgroundSeconds(getApplicationContext());
        PlatformXMGM.getInstance().onPause();
    }

    long lastCheckTime;
    /**
     * Written by the polling thread and read in onResume on the main thread.
     */
    volatile int backgroundSeconds;
    /**
     * Volatile so the polling loop sees the false written by onResume and stops.
     */
    volatile boolean isrun;
    // 暂停期间每秒检查一次，应用不在前台或可见状态时累加 backgroundSeconds
    public void countBackgroundSeconds(final Context context) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isrun) {
                    // The loop does not sleep. It spins and runs the process check only once at
                    // least 1000 ms have passed since lastCheckTime.
                    if (System.currentTimeMillis() - lastCheckTime >= 1000) {
                        lastCheckTime = System.currentTimeMillis();
                        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
                        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                            // Only the entry whose name equals the package name is examined, and
                            // then the loop breaks. FOREGROUND or VISIBLE importance adds nothing,
                            // and any other importance adds one second.
                            if (processInfo.processName.equals(context.getPackageName())) {
                                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                        || processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                                } else {
                                    System.out.println("backgroundSeconds--" + backgroundSeconds);
                                    backgroundSeconds++;
                                }
                                break;
                            }
                        }
                    }
                }
            }
        });
        thread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnResume = true;
        adManager.onResume(this);
        // Stops the thread started in onPause. backgroundSeconds keeps its last value for the
        // check below.
        isrun = false;
        PlatformXMGM.getInstance().onResume();
        // With the app in the background throughout, the checks at about 1 s, 2 s and 3 s raise
        // backgroundSeconds to 3. Roughly three seconds away therefore opens GameSplashActivity on
        // return.
        if (backgroundSeconds >= 3) {
            startActivity(new Intent(UnityPlayerActivity.this, GameSplashActivity.class));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        adManager.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        adManager.onStop(this);
    }

    /**
     * Set in onResume and onPause, and read by the play-time thread.
     */
    static boolean isOnResume;
    /**
     * Process-wide guard so that ADManager.onCreate runs only once.
     */
    static boolean hasInit;
    /**
     * Time of the last play-time tick. OnEnable does not reset it, so a new thread ticks at once
     * if a second has already passed.
     */
    static long counttime;
    /**
     * Cleared by OnDisable to stop the play-time thread. OnEnable sets it again.
     */
    static volatile boolean isGameRuning = true;
    /**
     * Generation number for play-time threads. A thread exits once a newer OnEnable has
     * incremented it.
     */
    static volatile int timerRun;
    static Context context;
    public static void OnEnable(String msg) {
        System.out.println("===" + msg);
        isGameRuning = true;

        // The interstitial and the banner are requested on every call before the ad type check, so
        // they are shown even when getGGType is below 3.
        PlatformXMGM.getInstance().showVivoInsert(3);
        PlatformXMGM.getInstance().showVivoBanner();

        // Below ad type level 3 no play-time thread starts, so there are no timed interstitials or
        // gem panels.
        if (PlatformXMGM.getInstance().getGGType()<3){
            return;
        }

        // Each call starts a new thread and ends the one before, so only one counts gameSeconds;
        // OnDisable ends it too.
        final int ownRun = ++timerRun;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends on OnDisable or when a newer OnEnable starts. It does not sleep
                // between time checks.
                while (isGameRuning && ownRun == timerRun) {
                    if (System.currentTimeMillis() - counttime >= 1000) {
                        counttime = System.currentTimeMillis();
                        if (isOnResume) {
                            // gameSeconds only advances while resumed, once per second. It starts
                            // at 1. Going from 89 to 90 calls showFreeGemsPanel. The next tick, at
                            // gameSeconds 90, shows showVivoInsert(3), then moves to 91 and calls
                            // showInsert.
                            if (gameSeconds % 30 == 0) {
                                System.out.println("native cp");
                                PlatformXMGM.getInstance().showVivoInsert(3);

                            }
                            gameSeconds++;
                            if (gameSeconds % 90 == 0) {
                                System.out.println("show da libao");
                                showFreeGemsPanel();
                            }
                            if (gameSeconds % 90 == 1) {
                                showInsert();
                            }
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * Never reset by OnEnable or OnDisable, so play time keeps adding up across pauses and timer
     * restarts.
     */
    static int gameSeconds = 1;

    public static void OnDisable(String msg) {
        System.out.println("===" + msg);
        isGameRuning = false;
    }

    public static void Pause(String msg) {
        System.out.println("=Pause==" + msg);
        // OnDisable stops the play-time thread before the pause ads are requested, so gameSeconds
        // holds until Resume.
        OnDisable(msg);
        PlatformXMGM.getInstance().showVivoInsert(4);
        PlatformXMGM.getInstance().hidead_banner();
    }

    public static void Resume(String msg) {
        System.out.println("=Resume==" + msg);
        // OnEnable already requests showVivoInsert(3) and the banner, so each Resume requests them
        // twice.
        OnEnable(msg);
        PlatformXMGM.getInstance().showVivoInsert(3);
        PlatformXMGM.getInstance().showVivoBanner();
    }

    /**
     * Matches exact, case-sensitive names. ShopManager opens the gems panel, subject to
     * showFreeGemsPanel's ad type check. The other listed panels each request an interstitial, and
     * unknown names do nothing.
     */
    public static void openPanel(String panel) {
        System.out.println("=openPanel==" + panel);
        if ("ShopManager".equals(panel)){
            showFreeGemsPanel();
        }
        if ("ShopPanel".equals(panel)){
            showInsert();
        }
        if ("AchievmentPanel".equals(panel)){
            showInsert();
        }
        if ("SettingsPanel".equals(panel)){
            showInsert();

        }
        if ("QuestPanel".equals(panel)){
            showInsert();

        }
        if ("UpgradePanel(Clone)".equals(panel)){
            showInsert();

        }

    }


    /**
     * Uses the same exact matching: closing ChooseWeapon or ShopPanel requests an interstitial,
     * and any other name does nothing.
     */
    public static void closePanel(String panel) {
        System.out.println("=closePanel==" + panel);
        if ("ChooseWeapon".equals(panel)){
            showInsert();
        }
        if ("ShopPanel".equals(panel)){
            showInsert();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        System.out.println("===onKeyDown===" + keyCode);
        // Back goes to SyriVioManager.exit, and super.onKeyDown is skipped. Neither exit callback
        // finishes the activity here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SyriVioManager.getInstance().exit(new ExitListener() {

                @Override
                public void onExit() {
                    System.out.println("exit====");
                }

                @Override
                public void onCancel() {
                    System.out.println("cancel====");
                }
            });
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void showInsert() {
        Log.i("ggggggg", "showInsert--------------------");
        // The request is posted to the UI thread because the play-time thread is one of the
        // callers.
        GameUiManager.getInstance().runUiThead(new Callback() {
            @Override
            public void doCallBack() {
                PlatformXMGM.getInstance().showVivoInsert();
            }
        });
    }

    public static FreeGemsPanel localFreeGemsPanel2;
    /**
     * A non-null localFreeGemsPanel2 means a panel is already attached, so no second one is added.
     * FreeGemsPanel clears it when closed, and onCreate when a new game screen starts.
     */
    public static void showFreeGemsPanel() {
        // The ad type check runs on the calling thread before anything is posted.
        if (PlatformXMGM.getInstance().getGGType()<3){
            return;
        }
        GameUiManager.getInstance().runUiThead(new Callback() {
            @Override
            public void doCallBack() {

                if (localFreeGemsPanel2 == null) {
                    // The panel is built with the application context but added to the activity
                    // held in context, which must be an Activity for the cast below to succeed.
                    localFreeGemsPanel2 = new FreeGemsPanel(context.getApplicationContext(), "1");
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Centers the panel in the activity's content frame.
                    params.gravity = Gravity.CENTER;
                    ((Activity) context).addContentView(localFreeGemsPanel2, params);
                }
            }
        });

    }
}
