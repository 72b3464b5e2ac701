/*
 * Application subclass that hands itself to SyriVioManager.appInit after the framework's own
 * onCreate, once per process start.
 */
package com.zsfzwpp.yjtool.util.tool;

import android.app.Application;

import com.syrivio.SyriVioManager;

/**
 * The toolkit's Application: inits the channel.
 */
public class SDKApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SyriVioManager.getInstance().appInit(this);
    }
}
