package com.minezo.ppd3;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A test of the app as Android starts it: each test gets the manifest's Application, created
 * anew, and a process whose state starts afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @After
    public void resetProcess() throws Exception {
        AppFlow.resetProcess();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The views on activity's screen with this id, in drawing order. */
    protected static List<View> shown(Activity activity, int id) {
        List<View> found = new ArrayList<View>();
        for (View view : AppFlow.views(activity.getWindow().getDecorView())) {
            if (view.getId() == id) {
                found.add(view);
            }
        }
        return found;
    }

    /** What was logged under tag, a line a message. */
    protected static String log(String tag) {
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.append(item.msg).append('\n');
        }
        return out.toString();
    }
}
