/*
 * Drives ADViewLoader inside a UnityPlayerActivity against the store's ad service. Each test calls
 * init or a display method and lets posted work run through AppFlow. It then checks the callback,
 * ADManager, the views shown and TuttiData's event counts. Each test gets a freshly built activity
 * that PlatformXMGM.activityInit has seen.
 */
package com.welretia.ad.Loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetManager;
import android.view.View;

import com.briteza.PlatformXMGM;
import com.minezo.ppd3.AdEvents;
import com.minezo.ppd3.AppFlow;
import com.minezo.ppd3.AppTest;
import com.minezo.ppd3.R;
import com.syrivio.xmgg.XMTValueDeal;
import com.welretia.ad.ADManager;
import com.welretia.tuttidata.api.TuttiData;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * ADViewLoader's init and displays, their events and success or fail.
 */
public class ADViewLoaderTest extends AppTest {
    private final ADViewLoader loader = new ADViewLoader();
    private Activity game;

    @Before
    public void game() {
        game = Robolectric.buildActivity(com.unity3d.player.UnityPlayerActivity.class).setup().get();
        PlatformXMGM.getInstance().activityInit(game);
    }

    /**
     * Takes the last view with id view_ad_view, the card shown most recently, since an earlier one
     * may still be on screen; with none shown, get(-1) throws.
     */
    private View card() {
        AppFlow.run(0);
        List<View> cards = shown(game, R.id.view_ad_view);
        return cards.get(cards.size() - 1);
    }

    /**
     * An event never logged has no entry, so its null is read as 0.
     */
    private static int count(String event) {
        Integer count = TuttiData.getInstance().counts.get(event);
        return count == null ? 0 : count;
    }

    @Test
    public void initTakesTheServersGGTypeAndGameConfigAndShowsTheFirstInsert() {
        XMTValueDeal.getInstance().GGType = 2;
        StringBuilder result = new StringBuilder();
        loader.init(game, (ggType, moreGame) -> result.append(ggType).append(' ').append(moreGame));
        assertEquals("2 true", result.toString());
        assertEquals(2, ADManager.getInstance().ggType);
        AppFlow.run(0);
        assertEquals(1, shown(game, R.id.view_ad_container_1).size());
    }

    /** A game whose GameConfig.properties asks for test mode. */
    public static class TestModeGame extends com.unity3d.player.UnityPlayerActivity {
        /**
         * Static because Robolectric creates the activity from its class, so the assets must be
         * set before the build rather than passed in.
         */
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    @Test
    public void initInTestModeTakesGGTypeFromGameConfig() throws Exception {
        // Writes GameConfig.properties with ISTEST=true and GGTYPE=4 into a temporary apk, then
        // builds an AssetManager over it by reflection, since its constructor and addAssetPath are
        // hidden API.
        File apk = File.createTempFile("testmode", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/GameConfig.properties"));
            zip.write("ISTEST=true\nGGTYPE=4\n".getBytes("UTF-8"));
        }
        TestModeGame.assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(TestModeGame.assets, apk.getPath());
        // The server value stays 2, so a result of 4 shows that in test mode GameConfig's GGTYPE
        // wins; moreGame is then expected false.
        XMTValueDeal.getInstance().GGType = 2;
        StringBuilder result = new StringBuilder();
        loader.init(Robolectric.buildActivity(TestModeGame.class).setup().get(),
                (ggType, moreGame) -> result.append(ggType).append(' ').append(moreGame));
        assertEquals("4 false", result.toString());
        assertEquals(4, ADManager.getInstance().ggType);
    }

    @Test
    public void bannerCountsItsShowAndClick() {
        loader.bannerDisplay(game);
        card().performClick();
        assertEquals(1, count("横幅-展示"));
        assertEquals(1, count("横幅-点击"));
    }

    @Test
    public void insertSucceedsOnAClickOnlyAndFailsWhenClosedWithout() {
        AdEvents clicked = new AdEvents();
        loader.instlDisplay(game, clicked);
        card().performClick();
        // The tap reaches the click listener set in MMFeedAd.registerView; only that click counts
        // as success.
        assertEquals("success", clicked.toString());
        assertEquals(1, count("插屏-点击"));

        AdEvents closed = new AdEvents();
        loader.instlDisplay(game, closed);
        ((View) card().getParent()).findViewById(R.id.close_iv1).performClick();
        assertEquals("fail", closed.toString());
        assertEquals(2, count("插屏-展示"));
    }

    @Test
    public void videoSucceedsOnACompletePlayAndFailsWhenLeftBefore() {
        AdEvents complete = new AdEvents();
        loader.videoDisplay(game, complete);
        AppFlow.run(0);
        // MMRewardVideoAd reports complete only from a runnable posted PLAY_MS after showAd, so
        // the flow must advance that far.
        AppFlow.run(MMRewardVideoAd.PLAY_MS);
        assertEquals("success", complete.toString());
        assertEquals(1, count("激励-完整播放"));

        AdEvents early = new AdEvents();
        loader.videoDisplay(game, early);
        AppFlow.run(0);
        // The close mark cancels that runnable, so only onAdClosed arrives and the loader reports
        // fail.
        game.getWindow().getDecorView().findViewWithTag("close").performClick();
        assertEquals("fail", early.toString());
        assertEquals(2, count("激励-展示"));
    }

    @Test
    public void ondestroyDisplayExitsThroughTheChannel() {
        loader.ondestroyDisplay(game);
        // miAppExit answers 10001, and the loader is expected to finish the activity on that
        // answer.
        assertTrue(game.isFinishing());
    }
}
