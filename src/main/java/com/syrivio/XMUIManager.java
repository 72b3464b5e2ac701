/*
 * Keeps the Activity passed to init in a static field and uses it to run code on the UI thread,
 * show long toasts, add views to the content and show a single gift dialog. init must be called
 * first, because the other methods use actContext and most cast it to Activity.
 */
package com.syrivio;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.syrivio.xmintface.RunUICallback;
import com.syrivio.xmui.DialogLibaoView;

/**
 * 自定义界面
 */

public class XMUIManager {
    public static XMUIManager instance;
    public static Context actContext;
    DialogLibaoView dlv;
    public boolean dialogLibaoShow;

    public static XMUIManager getInstance() {
        if (instance == null) {
            instance = new XMUIManager();
        }
        return instance;
    }

    public void init(Activity act) {
        actContext = act;
    }

    public void runUiThead(RunUICallback callback) {
        ((Activity) actContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.uiCallBack();
            }
        });
    }

    public void toastShow(final String msg) {
        Toast toast = Toast.makeText(actContext,
                msg, Toast.LENGTH_LONG);
        toast.show();
    }

    public void showDialogView(View view) {
        // A new DialogLibaoView is built only while dialogLibaoShow is false.
        if (!dialogLibaoShow) {
            dlv = new DialogLibaoView(view);
            dlv.show();
        }
    }

    /**
     * Needs a prior showDialogView call, since dlv is null until then.
     */
    public void Closedialogview() {
        dlv.dismiss();
    }

    /**
     * The view is added at wrap-content size on top of the activity's existing content.
     */
    public void addViewButton(View view) {
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ((Activity) actContext).addContentView(view, param);
    }


}
