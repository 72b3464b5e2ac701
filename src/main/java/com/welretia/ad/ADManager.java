package com.welretia.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.briteza.PlatformXMGM;
import com.welretia.ad.Loader.ADViewLoader;
import com.welretia.ad.listener.InitListener;

/**
 * Starts the channel and the ads for the game screen and hands its lifecycle on.
 */
public class ADManager {
    private static final String TAG = "ADManager";
    private static ADManager instance;
    /** The UMENG_CHANNEL meta-data, read by applicationOnCreate. */
    public String channel;
    /** The ad type ADViewLoader.init settles on. */
    public int ggType;
    ADLoader adLoader;

    public static ADManager getInstance() {
        if (instance == null) {
            instance = new ADManager();
        }
        return instance;
    }

    /**
     * The channel is read before the loader is made: ADViewLoader tags its events with it.
     */
    public void applicationOnCreate(Application application) {
        channel = ADTools.getDCChannelID(application);
        adLoader = new ADViewLoader();
    }

    public void onCreate(Activity activity) {
        PlatformXMGM.getInstance().activityInit(activity);
        adLoader.init(activity, new InitListener() {
            @Override
            public void onSuccess(int ggType, boolean moreGame) {
                Log.d(TAG, "init ggType:" + ggType + ", moreGame:" + moreGame);
            }
        });
    }

    public void onStart(Activity activity) {
        PlatformXMGM.getInstance().onStart();
    }

    /**
     * UnityPlayerActivity hands onResume and onPause on to PlatformXMGM itself.
     */
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        PlatformXMGM.getInstance().onStop();
    }

    public void onDestroy(Activity activity) {
        PlatformXMGM.getInstance().onDestroy();
        adLoader.ondestroyDisplay(activity);
    }

    public void onNewIntent(Intent intent) {
        PlatformXMGM.getInstance().onNewIntentInvoked(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PlatformXMGM.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
