/*
 * Reads the UMENG_CHANNEL and UMENG_APPKEY manifest meta-data, prints them, and records in hasym
 * whether the lookup succeeded. Any Throwable, such as a missing meta-data bundle, sets hasym to
 * false. onResume and onPause do nothing.
 */
package com.syrivio.umota;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.syrivio.xmintface.UmengSDKInterface;

public class UmsdkManager implements UmengSDKInterface {
    private Context context;
    boolean hasym = false;

    @Override
    public void init(Context context) {
        this.context = context;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channelId = ai.metaData.getString("UMENG_CHANNEL");
            String appid = ai.metaData.getString("UMENG_APPKEY");
            System.out.println(channelId + "umd," + appid);
            hasym = true;
        } catch (Throwable t) {

            hasym = false;
            t.printStackTrace();
        }
    }



    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
