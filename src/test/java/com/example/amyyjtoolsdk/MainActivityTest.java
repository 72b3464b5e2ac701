/*
 * Robolectric tests of the toolkit's demo activity: each presses a button and checks the toast or
 * view that the channel's answer leaves. Redemption talks to the local server script and waits on
 * the real clock, while payment, ads and order query run on the looper's virtual clock through
 * AppFlow.
 */
package com.example.amyyjtoolsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.minezo.amyyjtoolsdk.R;
import com.minezo.ppd3.AppFlow;
import com.minezo.ppd3.AppTest;
import com.syrivio.xmintface.PayListener;
import com.syrivio.xmpay.ChSdkManager;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The demo screen of the toolkit facade.
 */
public class MainActivityTest extends AppTest {
    private MainActivity main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String redeem() {
        // The toast is cleared first, so waitFor stops on this press's answer and not on an
        // earlier one.
        ShadowToast.reset();
        main.findViewById(R.id.button4).performClick();
        AppFlow.waitFor(() -> lastToast() != null);
        return lastToast();
    }

    /**
     * The same code succeeds once and then reports code 3, and an empty code gets code 1. With the
     * server stopped, the fetch throws and the answer carries code -1.
     */
    @Test
    public void aCodeRedeemsOnceAndAnUnreachableServerFails() throws Exception {
        AppFlow.startServer();
        try {
            assertEquals("兑换成功发放道具", redeem());
            assertEquals("兑换失败code:3,msg:兑换码已使用", redeem());
            ((TextView) main.findViewById(R.id.editText1)).setText("");
            assertEquals("兑换失败code:1,msg:兑换码为空", redeem());
        } finally {
            AppFlow.stopServer();
        }
        assertTrue(redeem().startsWith("兑换失败code:-1,"));
    }

    /**
     * Until MiCommplatform.paid is set the payment fails and the count stays 0; once it is set,
     * one press makes the count 1.
     */
    @Test
    public void buyCountsPaidItemsOnly() {
        TextView count = main.findViewById(R.id.textView333);
        main.findViewById(R.id.button1).performClick();
        assertEquals("支付失败", lastToast());
        assertEquals("0", count.getText().toString());
        MiCommplatform.paid = true;
        main.findViewById(R.id.button1).performClick();
        assertEquals("支付成功发放道具", lastToast());
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void bannerInsertAndVideoButtonsShowTheirAds() {
        main.findViewById(R.id.button2).performClick();
        main.findViewById(R.id.button3).performClick();
        AppFlow.run(0);
        // The banner and the insert both use the view_ad_container layout, so two copies are
        // found.
        assertEquals(2, shown(main, com.minezo.ppd3.R.id.view_ad_container).size());
        main.findViewById(R.id.button5).performClick();
        AppFlow.run(0);
        assertNotNull(main.getWindow().getDecorView().findViewWithTag("close"));
        AppFlow.run(MMRewardVideoAd.PLAY_MS);
        assertNull(main.getWindow().getDecorView().findViewWithTag("close"));
    }

    /**
     * No order listener exists until the 2 s delay after start has run. query.onSuccess(2) then
     * awards item c, orderQueryAward maps ids 0 to 3 to items A, b, c and d, and id 4 shows
     * nothing.
     */
    @Test
    public void orderQueryRunsTwoSecondsAfterStartAndAwardsItemsZeroToThree() {
        assertNull(ReflectionHelpers.getField(ChSdkManager.getInstance(), "orderListener"));
        AppFlow.run(2000);
        PayListener query = ReflectionHelpers.getField(ChSdkManager.getInstance(), "orderListener");
        query.onSuccess(2);
        assertEquals("发放道具c", lastToast());
        String[] items = {"发放道具A", "发放道具b", "发放道具c", "发放道具d"};
        for (int id = 0; id < 4; id++) {
            main.orderQueryAward(id);
            assertEquals(items[id], lastToast());
        }
        ShadowToast.reset();
        main.orderQueryAward(4);
        assertNull(lastToast());
    }

    /**
     * Back goes to the channel's exit prompt; once the looper runs, the activity is finishing.
     */
    @Test
    public void backAsksTheChannelToExit() {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppFlow.run(0);
        assertTrue(main.isFinishing());
    }
}
