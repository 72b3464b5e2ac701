/*
 * Drives one launch from start to finish and prints what each screen shows to standard output; it
 * asserts nothing. Between stages it advances time with AppFlow.run, so delays the app posted fire
 * in order. The show helper dumps the current activity, any showing dialog and the toasts raised
 * so far. Each stage takes the activity the one before it started through AppFlow.next, so the
 * steps must run in this order.
 */
package com.minezo.ppd3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.Toast;

import com.example.amyyjtoolsdk.MainActivity;
import com.syrivio.XMRequestAct;
import com.welretia.lifecycle.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The start (README): the app under Robolectric, its host, on a Chinese device. Android creates
 * the manifest's Application and the launcher XMRequestAct; the person agrees to the privacy
 * dialog, the start grants the permissions Android would ask for, and the game's scripts call
 * OnEnable and openPanel("ShopManager"). -Dscreen=MainActivity starts the demo screen instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class LaunchApp {
    @Test
    public void start() throws Exception {
        // Prints which Application class Robolectric built from the manifest, so the output
        // records it for the run.
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // Setting the screen system property to MainActivity takes the short branch: the demo
        // screen is set up and given 2.5 s, then show(null) prints only a dialog and toasts.
        if ("MainActivity".equals(System.getProperty("screen"))) {
            show(Robolectric.buildActivity(MainActivity.class).setup().get());
            AppFlow.run(2500);
            show(null);
            return;
        }
        XMRequestAct request = Robolectric.buildActivity(XMRequestAct.class).setup().get();
        show(request);
        // The 3.6 s cover the logo and the wait before the consent dialog, the same span
        // ConsentTest's consent helper uses.
        AppFlow.run(3600);
        Dialog consent = ShadowDialog.getLatestDialog();
        show(null);
        // The dialog is absent or hidden when it never appeared, for instance under a locale
        // without consent. The start then skips the ticking and goes to the permission step.
        if (consent != null && consent.isShowing()) {
            System.out.println("-- the person ticks the box and taps 同意并继续");
            ((CheckBox) consent.getWindow().getDecorView().findViewWithTag("agree_CheckBox")).setChecked(true);
            consent.getWindow().getDecorView().findViewWithTag("positive_sdk").performClick();
        }
        // getLastRequestedPermission is null when the activity asked for nothing; asked then stays
        // null and the grant step is skipped.
        String[] asked = shadowOf(request).getLastRequestedPermission() == null ? null
                : shadowOf(request).getLastRequestedPermission().requestedPermissions;
        if (asked != null) {
            System.out.println("-- Android asks for " + String.join(", ", asked) + "; the start grants them");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so
            // every permission reads as granted. 1024 is the request code ConsentTest checks.
            int[] granted = new int[asked.length];
            request.onRequestPermissionsResult(1024, asked, granted);
        }
        // Only once the request activity is finishing does AppFlow.next find the activity it
        // started, the splash.
        AppFlow.waitFor(request::isFinishing);
        Activity splash = AppFlow.next(request);
        show(splash);
        AppFlow.run(1100);
        // After 1.1 s more the splash has started the game activity, which is taken the same way.
        Activity game = AppFlow.next(splash);
        AppFlow.run(1500);
        System.out.println("-- the game's scripts: OnEnable, then openPanel(\"ShopManager\")");
        // OnEnable and OnDisable wrap openPanel as the game's scripts call them. The game screen
        // is printed before OnDisable, so the panel is still shown.
        UnityPlayerActivity.OnEnable("GameScene");
        UnityPlayerActivity.openPanel("ShopManager");
        AppFlow.run(500);
        show(game);
        UnityPlayerActivity.OnDisable("GameScene");
    }

    /**
     * With a null activity only the latest showing dialog and the toasts are printed.
     */
    private static void show(Activity activity) {
        if (activity != null) {
            System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
            System.out.print(AppFlow.describe(activity.getWindow().getDecorView()));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            System.out.print(AppFlow.describe(dialog.getWindow().getDecorView()));
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (Toast toast : toasts) {
            // The toast text is read from the shadow's text field by reflection.
            System.out.println("== toast \"" + ReflectionHelpers.getField(shadowOf(toast), "text") + "\"");
        }
        toasts.clear();
    }
}
