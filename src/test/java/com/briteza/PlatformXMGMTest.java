/*
 * Robolectric tests that drive PlatformXMGM against a fully started Unity activity and check which
 * ad layouts are on screen. Each test picks the ad type through XMTValueDeal's GGType and calls
 * show or hide methods. It then runs the main looper with AppFlow.run, so posted work lands before
 * ad() looks up the newest view of a layout id. Cooldowns are tested by moving the platform's
 * stored timestamps back instead of waiting, so no test sleeps.
 */
package com.briteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.minezo.ppd3.AdEvents;
import com.minezo.ppd3.AppFlow;
import com.minezo.ppd3.AppTest;
import com.minezo.ppd3.R;
import com.syrivio.xmgg.XMTValueDeal;
import com.welretia.lifecycle.UnityPlayerActivity;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * Unity's calls, the ad pacing by GGType, and the reward video.
 */
public class PlatformXMGMTest extends AppTest {
    private Activity host;
    private PlatformXMGM platform;

    @Before
    public void host() {
        // Before every test, the host is built through create, start and resume, and activityInit
        // ties the platform singleton to it.
        host = Robolectric.buildActivity(com.unity3d.player.UnityPlayerActivity.class).setup().get();
        platform = PlatformXMGM.getInstance();
        platform.activityInit(host);
    }

    /**
     * Writes the field directly, so each test chooses its ad pacing without going through any
     * init.
     */
    private void ggType(int type) {
        XMTValueDeal.getInstance().GGType = type;
    }

    /** The ad of this layout id on screen, the newest one, or null. */
    private View ad(int id) {
        // Runs whatever is due now first, so a show posted to the main looper is on screen before
        // the lookup.
        AppFlow.run(0);
        List<View> ads = shown(host, id);
        // Taking the last match means a repeated show of the same layout returns the new view,
        // which is how tests tell a re-show from the old one.
        return ads.isEmpty() ? null : ads.get(ads.size() - 1);
    }

    /**
     * With GGType 3, a second insert right away is refused and the same view stays. After
     * typedInsertTime is moved back 2000 ms, one run of the insert timer task puts up a new view.
     * With GGType 2 the gap is 30 s: at 29 s the old view stays, and one more second lets the show
     * through.
     */
    @Test
    public void insertCooldownIs2SFor3And30SFor2AndItsTimerShowsItAgain() {
        ggType(3);
        platform.showVivoInsert(3);
        View first = ad(R.id.view_ad_container_1);
        assertNotNull(first);
        platform.showVivoInsert(3);
        assertSame(first, ad(R.id.view_ad_container_1));
        platform.typedInsertTime -= 2000;
        platform.new AnimationTimerTask_other().run();
        View second = ad(R.id.view_ad_container_1);
        assertTrue(second != first);

        ggType(2);
        platform.typedInsertTime = System.currentTimeMillis() - 29000;
        platform.showVivoInsert(3);
        assertSame(second, ad(R.id.view_ad_container_1));
        platform.typedInsertTime -= 1000;
        platform.showVivoInsert(3);
        assertTrue(ad(R.id.view_ad_container_1) != second);
    }

    /**
     * Under GGType 1, showVivoInsert(4) puts up the view_ad_container layout and not the typed
     * one. Even with the clock moved back 60 s before the close, the next showVivoInsert is
     * blocked, because the minute counts from the close.
     */
    @Test
    public void ggType1ShowsTheInsertLayoutOnceAMinuteCountedFromItsClose() {
        ggType(1);
        platform.showVivoInsert(4);
        View insert = ad(R.id.view_ad_container);
        assertNotNull(insert);
        assertNull(ad(R.id.view_ad_container_1));
        platform.insertTime -= 60000;
        insert.findViewById(R.id.close_iv1).performClick();
        platform.showVivoInsert();
        assertNull(ad(R.id.view_ad_container));
    }

    /**
     * After a GGType 3 insert is closed, moving typedInsertTime back 10 s and letting 10 s pass on
     * the looper brings it back. For insert type 5 the same steps leave nothing on screen.
     */
    @Test
    public void insertsOfTypes2346ReopenTenSecondsAfterTheirCloseAndType5DoesNot() {
        ggType(3);
        platform.showVivoInsert(3);
        ad(R.id.view_ad_container_1).findViewById(R.id.close_iv1).performClick();
        assertNull(ad(R.id.view_ad_container_1));
        platform.typedInsertTime -= 10000;
        AppFlow.run(10000);
        assertNotNull(ad(R.id.view_ad_container_1));

        platform.hidead_otherAll();
        platform.typedInsertTime -= 10000;
        platform.showVivoInsert(5);
        ad(R.id.view_ad_container_1).findViewById(R.id.close_iv1).performClick();
        platform.typedInsertTime -= 10000;
        AppFlow.run(10000);
        assertNull(ad(R.id.view_ad_container_1));
    }

    /**
     * GGType 1 shows no banner. Under type 3, a repeated show keeps the same view until bannerTime
     * is 2 s old and the banner timer runs. A closed banner returns 10 s later, and hidead_banner
     * takes it off.
     */
    @Test
    public void bannerSkipsGGType1AndElseKeepsItsCooldownItsTimerAndReopensAfterItsClose() {
        ggType(1);
        platform.showVivoBanner();
        assertNull(ad(R.id.view_ad_container));
        ggType(3);
        platform.showVivoBanner();
        View banner = ad(R.id.view_ad_container);
        platform.showVivoBanner();
        assertSame(banner, ad(R.id.view_ad_container));
        platform.bannerTime -= 2000;
        platform.new AnimationTimerTask_banner().run();
        assertTrue(banner != ad(R.id.view_ad_container));
        banner = ad(R.id.view_ad_container);
        banner.findViewById(R.id.close_iv1).performClick();
        assertNull(ad(R.id.view_ad_container));
        platform.bannerTime -= 10000;
        AppFlow.run(10000);
        assertNotNull(ad(R.id.view_ad_container));
        platform.hidead_banner();
        assertNull(ad(R.id.view_ad_container));
    }

    /**
     * Zeroing typedInsertTime lets the type 4 insert pass the cooldown left by type 3. Hiding type
     * 3 then leaves exactly one view, and hidead_otherAll leaves none.
     */
    @Test
    public void hidesTakeOffTheirAds() {
        ggType(3);
        platform.showVivoInsert(3);
        platform.typedInsertTime = 0;
        platform.showVivoInsert(4);
        AppFlow.run(0);
        platform.hidead_other(3);
        AppFlow.run(0);
        assertEquals(1, shown(host, R.id.view_ad_container_1).size());
        platform.hidead_otherAll();
        assertNull(ad(R.id.view_ad_container_1));
    }

    /**
     * AdEvents joins the words it records with spaces. A full play gives "show complete", a click
     * on the view tagged close before PLAY_MS gives "show close", and a finished host gives
     * "failed" alone.
     */
    @Test
    public void rewardVideoReportsShowCompleteOrCloseOrFailure() {
        AdEvents complete = new AdEvents();
        platform.showVivoVideo(complete);
        AppFlow.run(0);
        AppFlow.run(MMRewardVideoAd.PLAY_MS);
        assertEquals("show complete", complete.toString());

        AdEvents early = new AdEvents();
        platform.showVivoVideo(early);
        AppFlow.run(0);
        host.getWindow().getDecorView().findViewWithTag("close").performClick();
        AppFlow.run(MMRewardVideoAd.PLAY_MS);
        assertEquals("show close", early.toString());

        AdEvents failed = new AdEvents();
        host.finish();
        platform.showVivoVideo(failed);
        AppFlow.run(0);
        assertEquals("failed", failed.toString());
    }

    /**
     * Under GGType 2, OnEnable puts up both the typed insert and the banner, and opening
     * ShopManager does not create the free-gems panel. Pause takes the banner off, and Resume with
     * bannerTime zeroed shows it again. Opening ShopPanel or UpgradePanel(Clone), or closing
     * ChooseWeapon, shows an insert; opening UpgradePanel does not.
     */
    @Test
    public void unityCallsShowAndHideTheAdsTheirCodeNames() {
        ggType(2);
        UnityPlayerActivity.OnEnable("scene");
        assertNotNull(ad(R.id.view_ad_container_1));
        assertNotNull(ad(R.id.view_ad_container));
        UnityPlayerActivity.openPanel("ShopManager");
        assertNull(UnityPlayerActivity.localFreeGemsPanel2);

        UnityPlayerActivity.Pause("scene");
        assertNull(ad(R.id.view_ad_container));
        platform.bannerTime = 0;
        UnityPlayerActivity.Resume("scene");
        assertNotNull(ad(R.id.view_ad_container));

        for (String panel : new String[]{"ShopPanel", "UpgradePanel(Clone)", "UpgradePanel", "ChooseWeapon"}) {
            platform.hidead_otherAll();
            platform.insertTime = 0;
            boolean opens = !panel.equals("ChooseWeapon");
            if (opens) {
                UnityPlayerActivity.openPanel(panel);
            } else {
                UnityPlayerActivity.closePanel(panel);
            }
            AppFlow.run(0);
            // The panel name is the assertion message, so a failure names the panel.
            assertEquals(panel, !panel.equals("UpgradePanel"), ad(R.id.view_ad_container_1) != null);
        }
        UnityPlayerActivity.OnDisable("scene");
    }
}
