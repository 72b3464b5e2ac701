/*
 * Launch screen that prepares the ad settings, shows the app's logo and name, and loads a splash
 * ad into its container. On create it initializes XMTValueDeal from stored preferences and then
 * the ad manager, and builds the splash config with a 1080x1920 image size and the timeout field.
 * An ad error, dismissal or skip each call nextAct, which opens UnityPlayerActivity and closes
 * this screen. The back key is swallowed while the splash container is visible.
 */
package com.syrivio.xmgg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welretia.lifecycle.UnityPlayerActivity;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.syrivio.xmutil.AppUtils;
import com.minezo.ppd3.mi.R;

public class GameSplashActivity extends Activity {
    private static final String TAG = "SplashActivity";

    private ViewGroup mContainer;
    private MMAdSplash mWorker;
    boolean canJump;
    private boolean mCanJump = false;
    Class actClass;

    /**
     * Passed as the splash ad timeout in the config.
     */
    int timeout=1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_xm);
        // Parses the saved preference string into the flag fields before the ad manager is
        // initialized.
        XMTValueDeal.getInstance().init(this);
        XMggADMan.getInstance().init();
        ImageView appLogo=findViewById(R.id.logoImg_xm);
        appLogo.setBackground(AppUtils.getBitmap(this));


        TextView appNam=findViewById(R.id.appnam_xm);
        appNam.setText(AppUtils.getAppName(this));

        Log.d(TAG, "onCreate");
        System.out.println("SoppoplashActivity oncreate");
        try {
            // The activity that nextAct starts once the splash ad finishes.
            actClass = UnityPlayerActivity.class;
            System.out.println("==actClass=="+actClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mContainer = findViewById(R.id.splash_container_xm);

        mWorker = new MMAdSplash(this, XMggADMan.SPLASH_POS_ID);
        // The splash worker's onCreate is called right after construction and before load.
        mWorker.onCreate();

        MMAdConfig mMAdConfig = new MMAdConfig();
        mMAdConfig.supportDeeplink = true;
        mMAdConfig.imageHeight = 1920;
        mMAdConfig.imageWidth = 1080;
        mMAdConfig.splashAdTimeOut = timeout;
        mMAdConfig.setSplashActivity(this);
        // The ad renders into this activity's splash container.
        mMAdConfig.setSplashContainer(mContainer);
        mMAdConfig.sloganColor = android.R.color.black;

        mWorker.load(mMAdConfig, new MMAdSplash.SplashAdInteractionListener() { // 绑定广告生命周期回调
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onError(MMAdError mmAdError) {
                System.out.println("====MMAdError====="+"splah====="+mmAdError.errorCode+","+mmAdError.errorMessage);
                // Error, dismiss and skip all lead to the same exit, so the game starts whether or
                // not an ad was shown.
                nextAct();
            }

            @Override
            public void onAdDismissed() {
                nextAct();
            }

            @Override
            public void onAdSkip() {
                nextAct();
            }
        });
    }
    /**
     * Calling finish after starting the next activity removes the splash screen from the back
     * stack, so back cannot return to it.
     */
    public void nextAct() {
        startActivity(new Intent(GameSplashActivity.this, actClass));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        canJump = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = true;

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming back while the ad container is visible keeps the user from leaving during the
        // splash.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mContainer.getVisibility() == View.VISIBLE) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }
}
