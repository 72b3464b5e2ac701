/*
 * Tests PlatformXMGM's pay, order query, login and exit calls on a game activity that is set up
 * before each test and passed to activityInit. Both listeners append their answers, with the pay
 * code, to one shared StringBuilder, so a test checks the whole callback sequence in order.
 * MiCommplatform.paid and ChSdkManager's fields are set or read directly to steer the flow and
 * observe it.
 */
package com.syrivio.xmpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import com.briteza.PaySuccessxm;
import com.briteza.PlatformXMGM;
import com.briteza.pExitGame;
import com.minezo.ppd3.AppFlow;
import com.minezo.ppd3.AppTest;
import com.syrivio.xmutil.SysApplication;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * Pay, order query, login and exit through the channel.
 */
public class ChannelTest extends AppTest {
    private Activity game;
    /**
     * Entries end with a space, which the expected strings include.
     */
    private final StringBuilder answers = new StringBuilder();
    private final PaySuccessxm pay = new PaySuccessxm() {
        public void PaySuccess(int paycode) { answers.append("success:").append(paycode).append(' '); }

        public void PayFalse(int paycode) { answers.append("false:").append(paycode).append(' '); }

        public void PayCancel(int paycode) { answers.append("cancel:").append(paycode).append(' '); }
    };
    private final pExitGame exit = new pExitGame() {
        public void exit() { answers.append("exit "); }

        public void cancel() { answers.append("cancel "); }
    };

    @Before
    public void game() {
        game = Robolectric.buildActivity(com.unity3d.player.UnityPlayerActivity.class).setup().get();
        // activityInit also schedules the login that the login test sees complete one second
        // later.
        PlatformXMGM.getInstance().activityInit(game);
    }

    @Test
    public void payAnswersUnpaidOrPaidAndResumingWhilePayingReportsPayFalse() {
        // Pay 7, made while paid is false, answers false:7, and pay 8, made after setting it,
        // answers success:8; by the first onResume both answers are in, in that order.
        PlatformXMGM.getInstance().gamePay(7, 6.0f, "gems", pay);
        MiCommplatform.paid = true;
        PlatformXMGM.getInstance().gamePay(8, 6.0f, "gems", pay);
        PlatformXMGM.getInstance().onResume();
        assertEquals("false:7 success:8 ", answers.toString());

        ChSdkManager.getInstance().ispaying = true; // the store has not answered when the game comes back
        // The first resume with ispaying set reports PayFalse for the last pay code, 8; the second
        // resume adds nothing.
        PlatformXMGM.getInstance().onResume();
        PlatformXMGM.getInstance().onResume();
        assertEquals("false:7 success:8 false:8 ", answers.toString());
    }

    @Test
    public void orderQueryKeepsTheListener() {
        // orderQuery only stores the listener; nothing is answered yet.
        PlatformXMGM.getInstance().orderQuery(pay);
        assertNotNull(ChSdkManager.getInstance().orderListener);
        assertEquals("", answers.toString());
    }

    @Test
    public void loginRunsASecondAfterActivityInitAndItsFailureDialogRetriesOrQuits() {
        assertNull(ChSdkManager.getInstance().session);
        // There is no session before the one-second delay; run(1000) lets the login set one.
        AppFlow.run(1000);
        String session = ChSdkManager.getInstance().session;
        assertNotNull(session);

        ChSdkManager.getInstance().dialogtip();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未登陆无法进入游戏", shadowOf(dialog).getMessage().toString());
        // The positive button logs in again, which yields a different session.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.run(0);
        assertFalse(session.equals(ChSdkManager.getInstance().session));

        ChSdkManager.getInstance().dialogtip();
        // The negative button finishes the game and kills the process; ShadowProcess records the
        // kill instead of performing it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppFlow.run(0);
        AppFlow.waitFor(game::isFinishing);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitFinishesEveryActivityWithOrWithoutASession() {
        Activity other = Robolectric.buildActivity(com.unity3d.player.UnityPlayerActivity.class).setup().get();
        // An activity registered with SysApplication is finished by vivoExit along with the game.
        SysApplication.getInstance().addActivity(other);
        PlatformXMGM.getInstance().vivoExit(exit);
        assertTrue(other.isFinishing() && game.isFinishing());

        // run(1000) lets the login set a session, so the second exit covers the logged-in case.
        // Each exit calls exit() once.
        AppFlow.run(1000);
        Activity again = Robolectric.buildActivity(com.unity3d.player.UnityPlayerActivity.class).setup().get();
        SysApplication.getInstance().addActivity(again);
        PlatformXMGM.getInstance().vivoExit(exit);
        assertTrue(again.isFinishing());
        assertEquals("exit exit ", answers.toString());
    }
}
