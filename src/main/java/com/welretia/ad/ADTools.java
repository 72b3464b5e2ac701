/*
 * Static helpers that read a value from the app's manifest meta-data, load the
 * GameConfig.properties asset into a Properties object, and find the current process name by
 * matching its pid. The methods share no state and do not depend on each other. On failure they
 * print the exception and return null or an empty string rather than throwing.
 */
package com.welretia.ad;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ADTools {
    /**
     * Walks the running app processes and returns the name of the entry whose pid equals this
     * process's pid, or an empty string if no entry matches.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    public static String getDCChannelID(Context context) {
        String channelId = null;
        // A missing meta-data bundle makes the chained call throw NullPointerException, which is
        // caught below. Each catch returns whatever channelId held, which is null unless the
        // lookup already succeeded.
        try {
            channelId = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("UMENG_CHANNEL");
            Log.d("ADTools  UMENG_CHANNEL", channelId);
            return channelId;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return channelId;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return channelId;
        }
    }

    /**
     * Does the same lookup as getDCChannelID for any key. The log uses String.valueOf, so a null
     * result is logged as the text null instead of being passed to Log.d as a null message.
     */
    public static String getValue(Context context, String key) {
        String channelId;
        try {
            channelId = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            channelId = null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            channelId = null;
        }
        Log.d("ADTools  value", String.valueOf(channelId));
        return channelId;
    }

    public static Properties readProperties(Context context) {
        String propertiesFilePath = "GameConfig.properties";
        AssetManager assetManager = context.getAssets();
        Properties properties = null;
        // try-with-resources closes the asset stream. If open throws FileNotFoundException,
        // properties is still null and reaches the final return. Any other IOException returns
        // null directly, so an unreadable file gives null either way.
        try (InputStream inputStream = assetManager.open(propertiesFilePath)) {
            properties = new Properties();
            properties.load(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return properties;
    }
}
