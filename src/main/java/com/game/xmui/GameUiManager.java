package com.game.xmui;

import android.app.Activity;
import android.app.Dialog;

/**
 * 游戏界面管理
 */
public class GameUiManager {
    private static GameUiManager instance;
    private Activity actContext;
    Dialog dialogview;

    public static GameUiManager getInstance() {
        if (instance == null) {
            instance = new GameUiManager();
        }
        return instance;
    }

    /**
     * Must receive the game's activity before runUiThead is used.
     */
    public void gameUiInit(Activity act) {
        actContext = act;
    }

    public void runUiThead(final Callback callback) {
        actContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.doCallBack();
            }
        });
    }

    /**
     * Closes the dialog view if one shows; does nothing otherwise.
     */
    public void Closedialogview() {
        if (dialogview != null && dialogview.isShowing()) {
            dialogview.dismiss();
        }
    }
}
