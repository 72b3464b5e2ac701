/*
 * Checks on the running app that the Application set up the channel's sign-in ids, the analytics
 * and ad channels and the ad loader, and that ADTools and XMTValueDeal read their values as
 * expected.
 */
package com.welretia.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.minezo.ppd3.AppTest;
import com.syrivio.SyriVioManager;
import com.syrivio.xmgg.XMTValueDeal;
import com.syrivio.xmpay.ChSdkManager;
import com.welretia.ad.Loader.ADViewLoader;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Application's start, and the helpers the app rests on.
 */
public class AppStartTest extends AppTest {
    @Test
    public void applicationInitsTheChannelUmengAndTheAds() {
        assertTrue(app() instanceof WelreTiaADApplication);
        assertEquals("2882303761520000001", ChSdkManager.getInstance().AppID);
        assertEquals("5152000000001", ChSdkManager.getInstance().AppKey);
        assertTrue(ChSdkManager.getInstance().initOver);
        assertEquals("XM", SyriVioManager.getInstance().umChannel);
        assertEquals("XM", ADManager.getInstance().channel);
        assertTrue(ADManager.getInstance().adLoader instanceof ADViewLoader);
        // umsdk and hasym are read by reflection, not through an accessor; the Boolean cast fails
        // if hasym holds no boolean.
        Object umeng = ReflectionHelpers.getField(SyriVioManager.getInstance(), "umsdk");
        assertTrue((Boolean) ReflectionHelpers.getField(umeng, "hasym"));
    }

    @Test
    public void adToolsReadTheProcessTheMetaDataAndGameConfig() {
        assertEquals(app().getPackageName(), ADTools.getCurrentProcessName(app()));
        assertEquals("XM", ADTools.getDCChannelID(app()));
        assertEquals("ppd3appkey", ADTools.getValue(app(), "UMENG_APPKEY"));
        // A key absent from the meta-data is expected to give null.
        assertNull(ADTools.getValue(app(), "NO_SUCH_KEY"));
        assertEquals("false", ADTools.readProperties(app()).getProperty("ISTEST"));
    }

    @Test
    public void getUmNumeLenCountsTheLeadingDigits() {
        XMTValueDeal deal = XMTValueDeal.getInstance();
        // Counts digits from the start up to the first non-digit: "123ab" and "123" both give 3,
        // and "a1" gives 0 since the count stops at the a.
        assertEquals(3, deal.getUmNumeLen("123ab"));
        assertEquals(3, deal.getUmNumeLen("123"));
        assertEquals(0, deal.getUmNumeLen("a1"));
    }
}
