/*
 * Application subclass that runs the base SDKApplication setup in every process, then runs the ad
 * manager's application setup only in the main process. The main process is the one whose name,
 * found by pid, equals the package name.
 */
package com.welretia.ad;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.zsfzwpp.yjtool.util.tool.SDKApplication;

import java.util.List;

public class WelreTiaADApplication extends SDKApplication {
    private static final String TAG = WelreTiaADApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        if (getProcessName(this).equals(getPackageName()) ) {
            Log.e(TAG, "onCreate");
            ADManager.getInstance().applicationOnCreate(this);
        }
    }


    public String getProcessName(Context cxt) {

        String processName = null;

        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am
                .getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        // Returns the name of the entry whose pid matches this process; null if the list is null
        // or no entry matches.
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                processName = procInfo.processName;
                return processName;
            }
        }

        return processName;
    }

}
