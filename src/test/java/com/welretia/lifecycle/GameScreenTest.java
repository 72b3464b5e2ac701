/*
 * Exercises com.welretia.lifecycle.UnityPlayerActivity, not the class of the same name under
 * com.unity3d.player. It covers the static calls OnEnable, Pause, Resume, OnDisable and openPanel,
 * the timer behind gameSeconds, the return from the background and FreeGemsPanel.
 * localFreeGemsPanel2 and gameSeconds are static, so tests set and read them directly. start sets
 * GGType before the activity is built.
 */
package com.welretia.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.minezo.ppd3.AppFlow;
import com.minezo.ppd3.AppTest;
import com.minezo.ppd3.R;
import com.syrivio.xmgg.GameSplashActivity;
import com.syrivio.xmgg.XMTValueDeal;
import com.welretia.ad.ADManager;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/**
 * The game screen, Unity's timer and the free-gems panel.
 */
public class GameScreenTest extends AppTest {
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity game;

    private void start(int ggType) {
        XMTValueDeal.getInstance().GGType = ggType;
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        game = controller.get();
        AppFlow.run(0);
    }

    private FreeGemsPanel panel() {
        UnityPlayerActivity.openPanel("ShopManager");
        AppFlow.run(0);
        // Null when the panel did not open, as with GGType 2.
        return UnityPlayerActivity.localFreeGemsPanel2;
    }

    private static void tap(FreeGemsPanel panel, float x, float y) {
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        AppFlow.run(0);
    }

    /** Threads running a loop of UnityPlayerActivity's, such as Unity's timer. */
    private static int timerThreads() {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                // Matches a run frame of any inner class of UnityPlayerActivity, its name plus $;
                // the break counts each thread once even if several of its frames match.
                if (frame.getClassName().startsWith(UnityPlayerActivity.class.getName() + "$")
                        && frame.getMethodName().equals("run")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    /** The image's colour, give or take what scaling blends in. */
    private static void assertColour(int rgb, int pixel) {
        // Sums the per-channel gaps: expected 0x4A148C is (74, 20, 140), so a pixel of (80, 22,
        // 138) is off by 6 + 2 + 2 = 10 and passes; the total must stay below 24.
        int off = Math.abs(Color.red(pixel) - (rgb >> 16)) + Math.abs(Color.green(pixel) - (rgb >> 8 & 0xFF))
                + Math.abs(Color.blue(pixel) - (rgb & 0xFF));
        assertTrue(Integer.toHexString(pixel), off < 24);
    }

    @Test
    public void gameScreenStartsLoginAndAdsOnceAndBackAsksTheChannelToExit() {
        start(3);
        assertEquals(3, ADManager.getInstance().ggType);
        assertEquals(1, shown(game, R.id.view_ad_container_1).size());
        UnityPlayerActivity second = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        AppFlow.run(1000);
        // A second activity shows no insert of its own, even after a second: the first insert
        // comes only once.
        assertTrue(shown(second, R.id.view_ad_container_1).isEmpty());

        // Back is not consumed; the exit is asked of the channel, whose miAppExit answers 10001,
        // after which the game finishes.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AppFlow.run(0);
        assertTrue(game.isFinishing());
    }

    @Test
    public void threeSecondsInTheBackgroundBringTheSplashBackOnReturn() throws Exception {
        start(0);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), android.os.Process.myPid(), null);
        // The shadow ActivityManager lists only this app's process, marked cached, so it reads as
        // in the background.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        controller.pause();
        // Under three seconds away, so resume starts nothing.
        Thread.sleep(1500);
        controller.resume();
        assertNull(shadowOf(game).getNextStartedActivity());

        controller.pause();
        // Over three seconds, so resume starts GameSplashActivity.
        Thread.sleep(4200);
        controller.resume();
        assertEquals(GameSplashActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyNinetySecondsInTheGameTheFreeGemsPanelOpens() throws Exception {
        start(3);
        // From 89 the next tick reaches 90, so the panel opens without waiting ninety seconds.
        UnityPlayerActivity.gameSeconds = 89;
        UnityPlayerActivity.OnEnable("scene");
        AppFlow.waitFor(() -> UnityPlayerActivity.localFreeGemsPanel2 != null);
        UnityPlayerActivity.OnDisable("scene");
        assertNotNull(UnityPlayerActivity.localFreeGemsPanel2.getParent());
    }

    @Test
    public void pauseThenResumeTwiceLeavesOneTimerRunning() {
        start(3);
        UnityPlayerActivity.Pause("scene");
        UnityPlayerActivity.Resume("scene");
        // A second Resume must not add a timer, so the count settles at one; OnDisable then brings
        // it to none.
        UnityPlayerActivity.Resume("scene");
        AppFlow.waitFor(() -> timerThreads() == 1);
        UnityPlayerActivity.OnDisable("scene");
        AppFlow.waitFor(() -> timerThreads() == 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void freeGemsPanelDrawsItsImagesAndItsOkPlaysTheVideoForThirtyGems() {
        start(3);
        FreeGemsPanel panel = panel();
        assertTrue(panel.getParent() != null);
        Bitmap screen = Bitmap.createBitmap(panel.width, panel.height, Bitmap.Config.ARGB_8888);
        panel.draw(new Canvas(screen));
        // The close image is sampled at 75% width + 32 and 20% height + 50, and the ok image at
        // 42% width + 100 and 66% height + 10; on a 1000 × 2000 panel the close sample is (782,
        // 450).
        assertColour(0x4A148C, screen.getPixel(panel.width / 2, panel.height * 3 / 10));
        assertColour(0xC62828, screen.getPixel((int) (panel.width * 0.75f) + 32, (int) (panel.height * 0.2f) + 50));
        assertColour(0x2E7D32, screen.getPixel((int) (panel.width * 0.42f) + 100, (int) (panel.height * 0.66f) + 10));

        tap(panel, panel.width * 0.42f + 100, panel.height * 0.66f + 40);
        AppFlow.run(MMRewardVideoAd.PLAY_MS);
        // The reward needs the full PLAY_MS: a toast of 30 gems and one message to
        // FreeMoneyManager, read from the UnityPlayer log.
        assertEquals("获得30钻石!!!", lastToast());
        assertEquals("FreeMoneyManager.AddGemsFreeNum(30)\n", log("UnityPlayer"));
    }

    @Test
    public void videoLeftEarlyOrFailedOnlyToasts() {
        start(3);
        FreeGemsPanel panel = panel();
        tap(panel, panel.width * 0.42f + 100, panel.height * 0.66f + 40);
        game.getWindow().getDecorView().findViewWithTag("close").performClick();
        assertEquals("未完整观看视频广告无法获得奖励", lastToast());

        // With the game finishing, the video is expected to fail and toast that it is not ready;
        // neither case sends the game a message.
        game.finish();
        tap(panel, panel.width * 0.42f + 100, panel.height * 0.66f + 40);
        assertEquals("视频还没有准备好，请稍后再试", lastToast());
        assertEquals("", log("UnityPlayer"));
    }

    @Test
    public void panelOpensFromGGType3OnlyAndItsCloseRemovesItSoANewOneCanOpen() {
        start(2);
        assertNull(panel());
        // GGType is changed after start and the panel then opens, so the value is read when the
        // panel opens.
        XMTValueDeal.getInstance().GGType = 3;
        FreeGemsPanel panel = panel();
        tap(panel, panel.width / 2f, panel.height / 2f);
        assertNotNull(panel.getParent());
        tap(panel, panel.width * 0.75f + 32, panel.height * 0.2f + 32);
        assertNull(panel.getParent());
        assertNull(UnityPlayerActivity.localFreeGemsPanel2);
        // Closing cleared localFreeGemsPanel2, so the next open builds a new panel.
        assertTrue(panel() != panel);
    }
}
