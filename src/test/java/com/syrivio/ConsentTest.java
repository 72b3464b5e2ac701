/*
 * Tests the launcher XMRequestAct under the Chinese locale, from its logo through consent and
 * permissions to GameSplashActivity, and also its helpers for policy pages, save data and config
 * parsing. Each test creates the activity with launch, advances time with consent to reach the
 * dialog, and finds the dialog's controls by view tag. Agreement, switch value and flags are read
 * and written through SPUtil under fixed keys. The tests that need the local server stop it in a
 * finally block, so a failed assertion cannot leave it running for the next test.
 */
package com.syrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.minezo.ppd3.AppFlow;
import com.minezo.ppd3.AppTest;
import com.syrivio.xmgg.GameSplashActivity;
import com.syrivio.xmpay.PolicyDialog;
import com.syrivio.xmutil.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The launch through consent, policy pages and permissions to the splash.
 */
@Config(qualifiers = "zh")
public class ConsentTest extends AppTest {
    /**
     * The four permissions the activity requests; the tests grant or deny all of them together.
     */
    private static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * setup takes the activity through create, start and resume, so its logo is already in the
     * content view when this returns.
     */
    private static XMRequestAct launch() {
        return Robolectric.buildActivity(XMRequestAct.class).setup().get();
    }

    /** The consent dialog, 3 s of logo and 0.5 s after the launch. */
    private static Dialog consent() {
        // The 3.6 s leave a 0.1 s margin over the 3.5 s of logo and delay. The result is null when
        // this test has shown no dialog at all.
        AppFlow.run(3600);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The dialog's controls carry string tags rather than ids, so they are looked up on the decor
     * view by tag; a missing tag gives null.
     */
    private static View tagged(Dialog dialog, String tag) {
        return dialog.getWindow().getDecorView().findViewWithTag(tag);
    }

    @Test
    public void logoThenConsentWhoseAgreeNeedsTheTickThenGrantedPermissionsLeadToTheSplash() {
        XMRequestAct act = launch();
        ViewGroup content = act.findViewById(android.R.id.content);
        // Right after the launch the first child of the content view is the logo image, and no
        // dialog exists yet.
        assertTrue(content.getChildAt(0) instanceof ImageView);
        assertNull(ShadowDialog.getLatestDialog());

        Dialog dialog = consent();
        assertTrue(dialog.isShowing());
        View layout = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The dialog's layout is never wider than the screen.
        assertTrue(layout.getLayoutParams().width <= act.getResources().getDisplayMetrics().widthPixels);
        assertEquals("温馨提示", ((TextView) tagged(dialog, "title_sdk")).getText().toString());
        // Tapping agree without the tick only raises a toast and leaves the dialog up.
        tagged(dialog, "positive_sdk").performClick();
        assertEquals("您需要勾选同意才能进入游戏", lastToast());
        assertTrue(dialog.isShowing());

        ((CheckBox) tagged(dialog, "agree_CheckBox")).setChecked(true);
        tagged(dialog, "positive_sdk").performClick();
        assertFalse(dialog.isShowing());
        // Agreeing with the tick closes the dialog, stores ysxy as true and requests the
        // permissions with code 1024.
        assertTrue(SPUtil.getValue(act, "ysxy", false));
        assertEquals(1024, shadowOf(act).getLastRequestedPermission().requestCode);

        shadowOf(app()).grantPermissions(PERMISSIONS);
        // An all-zero results array means every permission granted. The activity then finishes and
        // starts GameSplashActivity, and nopersitionentergame stays 0.
        act.onRequestPermissionsResult(1024, PERMISSIONS, new int[PERMISSIONS.length]);
        AppFlow.waitFor(act::isFinishing);
        assertTrue(AppFlow.next(act) instanceof GameSplashActivity);
        assertEquals(0, SPUtil.getValue(act, "nopersitionentergame", 0));
    }

    @Test
    public void declineFinishesOnAnXmChannelAndOnlyToastsOnOthers() {
        XMRequestAct xm = launch();
        // On the default channel, tapping decline finishes the activity.
        tagged(consent(), "negtive_sdk").performClick();
        assertTrue(xm.isFinishing());

        // With umChannel set to another channel before the second launch, decline only shows a
        // toast; the activity stays and the dialog keeps showing.
        SyriVioManager.getInstance().umChannel = "HUAWEI";
        XMRequestAct other = launch();
        Dialog dialog = consent();
        assertEquals("不同意", ((TextView) tagged(dialog, "negtive_sdk")).getText().toString());
        tagged(dialog, "negtive_sdk").performClick();
        assertEquals("您需要阅读并同意后才可以使用本游戏", lastToast());
        assertFalse(other.isFinishing());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void agreedBeforeWithEveryPermissionGoesStraightOnWithTheServersOrTheStoredSwitchValue() throws Exception {
        // A stored agreement plus granted permissions skip the dialog: consent() returns null and
        // the activity finishes on its own.
        SPUtil.putValue(app(), "ysxy", true);
        SPUtil.putValue(app(), "realNum", "GD0GG2");
        shadowOf(app()).grantPermissions(PERMISSIONS);
        XMRequestAct act = launch();
        assertNull(consent());
        AppFlow.waitFor(act::isFinishing);
        // With no server reachable, the stored switch value GD0GG2 is kept.
        assertEquals("GD0GG2", SPUtil.getValue(act, "realNum", ""));

        // With the local server up, a new launch replaces realNum with GD1GG3SD1.
        AppFlow.startServer();
        try {
            XMRequestAct online = launch();
            AppFlow.run(3600);
            AppFlow.waitFor(online::isFinishing);
            assertEquals("GD1GG3SD1", SPUtil.getValue(act, "realNum", ""));
        } finally {
            AppFlow.stopServer();
        }
    }

    @Test
    public void deniedPermissionsGoOnAndTheNextLaunchSkipsTheConsent() {
        XMRequestAct act = launch();
        Dialog dialog = consent();
        ((CheckBox) tagged(dialog, "agree_CheckBox")).setChecked(true);
        tagged(dialog, "positive_sdk").performClick();
        // -1 is PackageManager.PERMISSION_DENIED for each of the four. The launch still goes on
        // and records 1 under nopersitionentergame.
        act.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{-1, -1, -1, -1});
        assertEquals(1, SPUtil.getValue(act, "nopersitionentergame", 0));
        AppFlow.waitFor(act::isFinishing);

        XMRequestAct again = launch();
        AppFlow.run(3600);
        // The latest dialog is still the first launch's, so the second launch opened none, because
        // agreeing stored ysxy.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        AppFlow.waitFor(again::isFinishing);
    }

    @Test
    public void aPrivacyServerThatNeverAnswersCountsAsInvalidAfterItsTimeouts() throws Exception {
        PolicyDialog page = new PolicyDialog(launch(), 0);
        // Port 0 lets the system pick a free port. The socket is bound but never accepts a
        // connection or answers, so isValid can only end through its own timeouts.
        try (ServerSocket silent = new ServerSocket(0)) {
            String url = "http://127.0.0.1:" + silent.getLocalPort() + "/privacy";
            // isValid runs on another thread so get can cap the wait at 10 s; a hang fails the
            // test with a TimeoutException instead of blocking the run.
            Future<Boolean> valid = Executors.newSingleThreadExecutor().submit(() -> page.isValid(url));
            assertFalse(valid.get(10, TimeUnit.SECONDS));
        }
    }

    @Test
    public void policyLinksOpenThePrivacyPageOrTheBundledOneAndTheAgreement() throws Exception {
        launch();
        TextView agree = (TextView) tagged(consent(), "agree_text");
        // Without the local server, the privacy link falls back to the bundled asset page. The
        // agreement link loads its own asset.
        assertEquals("file:///android_asset/test.html", openLink(agree, "《隐私政策》"));
        assertEquals("file:///android_asset/useragreement20210224.html", openLink(agree, "《用户服务协议》"));
        AppFlow.startServer();
        try {
            // With the server up, the privacy link loads the server's page instead.
            assertEquals("http://127.0.0.1:18080/privacy", openLink(agree, "《隐私政策》"));
        } finally {
            AppFlow.stopServer();
        }
    }

    /** Taps the link, returns the page the web dialog loads, and leaves by its back button. */
    private static String openLink(TextView agree, String link) {
        // The span clicked is the one whose start equals the first index of the link label in the
        // text, so the two links are told apart by their labels.
        Spanned text = (Spanned) agree.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.toString().indexOf(link) == text.getSpanStart(span)) {
                span.onClick(agree);
            }
        }
        Dialog page = ShadowDialog.getLatestDialog();
        // The web dialog's WebView is found by its tag, and its shadow records the last URL it
        // loaded.
        String url = shadowOf((WebView) tagged(page, "webview")).getLastLoadedUrl();
        tagged(page, "back").performClick();
        // The back button has to dismiss the web dialog.
        assertFalse(page.isShowing());
        return url;
    }

    @Test
    @Config(qualifiers = "en")
    public void anotherLanguageAsksForThePermissionsWithNoConsent() {
        XMRequestAct act = launch();
        AppFlow.run(3600);
        // Under English, no dialog appears after the full delay, the language type is 0, and the
        // permissions are requested at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, SyriVioManager.getInstance().getLanguageType());
        assertNotNull(shadowOf(act).getLastRequestedPermission());
    }

    @Test
    public void sd1ClearsTheSaveDataAtMostOnceADay() throws Exception {
        XMRequestAct act = launch();
        File save = new File(act.getFilesDir(), "save.dat");
        assertTrue(save.createNewFile());
        // clearSaveData deletes save.dat only when its argument contains SD1, which may stand
        // anywhere in the string, as abSD1cd shows. GG3 and SD0 leave the file alone.
        act.clearSaveData("GG3");
        act.clearSaveData("SD0");
        assertTrue(save.exists());
        act.clearSaveData("abSD1cd");
        assertFalse(save.exists());
        // A clear stores its time under recordTime.
        long cleared = SPUtil.getLongValue(act, "recordTime", 0);
        assertTrue(cleared > 0);

        assertTrue(save.createNewFile());
        // An SD1 right after a clear does nothing. Moving recordTime back 24 h, 86,400,000 ms,
        // lets the next SD1 clear again.
        act.clearSaveData("SD1");
        assertTrue(save.exists());
        SPUtil.putLongValue(act, "recordTime", System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        act.clearSaveData("SD1");
        assertFalse(save.exists());
    }

    @Test
    public void getStrReadsWhatStandsBetweenTheMarksAfterTheKey() {
        String config = "<A><string>1</string></A><B><string>x y</string></B>";
        // getStr returns the text between the start and end marks that follow the key: x y for B,
        // 1 for A.
        assertEquals("x y", XMRequestAct.getStr(config, "B", "<string>", "</string>"));
        assertEquals("1", XMRequestAct.getStr(config, "A", "<string>", "</string>"));
        // Null comes back when the key is absent, when the start mark or the end mark after it is
        // missing, or when the config is null.
        assertNull(XMRequestAct.getStr(config, "C", "<string>", "</string>"));
        assertNull(XMRequestAct.getStr("<B>", "B", "<string>", "</string>"));
        assertNull(XMRequestAct.getStr("<B><string>x", "B", "<string>", "</string>"));
        assertNull(XMRequestAct.getStr(null, "B", "<string>", "</string>"));
    }
}
