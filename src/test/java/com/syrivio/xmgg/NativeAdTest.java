/*
 * Tests the game splash, and XMggADMan drawing self-rendered feed ads onto the current game
 * activity. Before each test a game activity is set up and stored as SyriVioManager's actContext,
 * the screen the ads appear on. The show helper requests one ad of a type, runs the looper with
 * run(0) and returns the newest card with view_ad_view. count also runs the looper before counting
 * containers by id, so that removals have taken effect.
 */
package com.syrivio.xmgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.minezo.ppd3.AdEvents;
import com.minezo.ppd3.AppFlow;
import com.minezo.ppd3.AppTest;
import com.minezo.ppd3.R;
import com.syrivio.SyriVioManager;
import com.syrivio.xmutil.SPUtil;
import com.welretia.lifecycle.UnityPlayerActivity;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The splash, and the native ads rendered on the current activity.
 */
public class NativeAdTest extends AppTest {
    /**
     * The activity the ads are drawn on, created anew before each test.
     */
    private Activity host;

    @Before
    public void host() {
        // The class is named in full because the imported UnityPlayerActivity is the welretia one
        // that the splash starts.
        host = Robolectric.buildActivity(com.unity3d.player.UnityPlayerActivity.class).setup().get();
        SyriVioManager.getInstance().actContext = host;
    }

    private View show(int type, AdEvents events) {
        XMggADMan.getInstance().selfRenderingAd(type, XMggADMan.FEED_POS_ID, events);
        // The cards are searched only after run(0), so work the request posted to the main looper
        // has attached the card.
        AppFlow.run(0);
        List<View> cards = shown(host, R.id.view_ad_view);
        // The last match in drawing order is the newest card, since earlier ones may still be on
        // screen.
        return cards.get(cards.size() - 1);
    }

    private int count(int id) {
        AppFlow.run(0);
        return shown(host, id).size();
    }

    @Test
    public void splashParsesTheSwitchValueShowsTheAppAndTheAdThenTheGame() {
        SPUtil.putValue(app(), "realNum", "GD1GG3SD1");
        GameSplashActivity splash = Robolectric.buildActivity(GameSplashActivity.class).setup().get();
        // The stored switch value GD1GG3SD1 is read as GD open 1 and ad type 3.
        assertEquals(1, XMTValueDeal.getInstance().getGDOpen());
        assertEquals(3, XMTValueDeal.getInstance().getGGType());
        assertEquals("PPD3", ((TextView) splash.findViewById(R.id.appnam_xm)).getText().toString());
        assertTrue(splash.findViewById(R.id.logoImg_xm).getBackground() != null);
        // The splash container holds one child, and the back key is consumed, so pressing back
        // does not leave the splash.
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_container_xm)).getChildCount());
        assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // After 1 s the splash finishes and starts the welretia UnityPlayerActivity.
        AppFlow.run(1000);
        assertTrue(splash.isFinishing());
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerSitsAtTheTopOrTheBottomAndReplacesTheOneBefore() {
        // BannerAD_Y 0 places the banner's container at the top and 1 at the bottom.
        XMggADMan.getInstance().BannerAD_Y = 0;
        View top = (View) show(0, null).getParent();
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) top.getLayoutParams()).gravity);
        XMggADMan.getInstance().BannerAD_Y = 1;
        View bottom = (View) show(0, null).getParent();
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bottom.getLayoutParams()).gravity);
        // Showing the second banner removes the first: one container remains, and the old one has
        // no parent.
        assertEquals(1, count(R.id.view_ad_container));
        assertNull(top.getParent());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeBannerIsHalfTheScreenWideAtTheBottom() {
        XMggADMan.getInstance().BannerAD_Y = 0;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((View) show(0, null).getParent()).getLayoutParams();
        int width = host.getResources().getDisplayMetrics().widthPixels;
        // In landscape the banner is half the screen wide with a left margin of a sixth, by
        // integer division. With a width of 1920 px that gives 960 px wide starting at 320 px, and
        // it sits at the bottom even with BannerAD_Y 0.
        assertEquals(width / 2, params.width);
        assertEquals(width / 6, params.leftMargin);
        assertEquals(Gravity.BOTTOM, params.gravity);
    }

    @Test
    public void insertIsCentredAndTypes2To6FillTheScreen() {
        FrameLayout.LayoutParams insert = (FrameLayout.LayoutParams) ((View) show(1, null).getParent()).getLayoutParams();
        assertEquals(Gravity.CENTER, insert.gravity);
        // Each of types 2 to 6 spans the full width; afterwards five view_ad_container_1
        // containers are on screen.
        for (int type = 2; type <= 6; type++) {
            View card = show(type, null);
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ((View) card.getParent()).getLayoutParams().width);
        }
        assertEquals(5, count(R.id.view_ad_container_1));
    }

    @Test
    public void aClickReportsAndHidesTheAdAndCloseReportsOnCloseFalse() {
        for (int type = 0; type <= 2; type++) {
            AdEvents clicked = new AdEvents();
            View card = show(type, clicked);
            assertEquals("PPD3 推荐", ((TextView) card.findViewById(R.id.view_title)).getText().toString());
            // Tapping the card reports click after show, and its container leaves the screen.
            card.performClick();
            assertNull(((View) card.getParent()).getParent());
            assertEquals("show click", clicked.toString());

            AdEvents closed = new AdEvents();
            View other = show(type, closed);
            assertNotSame(card, other);
            ((View) other.getParent()).findViewById(R.id.close_iv1).performClick();
            assertNull(((View) other.getParent()).getParent());
            assertEquals("show close:false", closed.toString());
        }
    }

    @Test
    public void adsWithNoIconOrNoImageListStillShowInEveryLayout() {
        MMAdImage image = new MMAdImage("assets://ad_placeholder.png");
        // The anonymous subclasses make getIcon or getImageList return null, so every fragment is
        // checked with a missing icon or a missing image list.
        MMFeedAd noIcon = new MMFeedAd("PPD3 推荐", "", image) {
            @Override
            public MMAdImage getIcon() {
                return null;
            }
        };
        MMFeedAd noImages = new MMFeedAd("PPD3 推荐", "", image) {
            @Override
            public List<MMAdImage> getImageList() {
                return null;
            }
        };
        for (MMFeedAd ad : new MMFeedAd[]{noIcon, noImages}) {
            AdEvents events = new AdEvents();
            new FeedAdFragment_banner().onCreateView(host, 0, XMggADMan.FEED_POS_ID, new MutableLiveData<MMFeedAd>(ad), events);
            new FeedAdFragment_insert().onCreateView(host, 1, XMggADMan.FEED_POS_ID, new MutableLiveData<MMFeedAd>(ad), events);
            new FeedAdFragment().onCreateView(host, 3, XMggADMan.FEED_POS_ID, new MutableLiveData<MMFeedAd>(ad), events);
            // The three fragments share one AdEvents, so three shows mean each fragment rendered
            // the ad.
            assertEquals("show show show", events.toString());
        }
    }

    @Test
    public void hidesTakeOffTheAdsOfTheirType() {
        show(0, null);
        show(1, null);
        show(3, null);
        // hideRedeningAd(1) leaves the banner and the type 3 container. hideBanner then removes
        // the banner, and hideRedeningAdAll clears what remains of both container kinds.
        XMggADMan.getInstance().hideRedeningAd(1);
        assertEquals(1, count(R.id.view_ad_container));
        assertEquals(1, count(R.id.view_ad_container_1));
        XMggADMan.getInstance().hideBanner();
        assertEquals(0, count(R.id.view_ad_container));
        show(1, null);
        XMggADMan.getInstance().hideRedeningAdAll();
        assertEquals(0, count(R.id.view_ad_container) + count(R.id.view_ad_container_1));
    }
}
