/*
 * Moves the Robolectric main looper, either along its virtual clock or until a condition holds,
 * and builds live activities from the intents that tests started. It also walks and prints view
 * trees and runs the maker's server script as a separate Python process on port 18080. Between
 * tests it wipes the static, non-final fields of the app's singletons back to their default
 * values, stopping the ad timers before their owner is cleared.
 */
package com.minezo.ppd3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteza.PlatformXMGM;

import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as Android would under Robolectric: the looper's clock, the next started
 * activity, the maker's server stand-in, and the app's process-wide state between tests.
 */
public final class AppFlow {
    private static Process server;

    private AppFlow() {
    }

    /** Lets ms pass on the main looper's clock, running what falls due. */
    public static void run(long ms) {
        // idleFor advances the virtual clock by ms and runs every task due by then, including
        // postDelayed work. run(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (background threads answer meanwhile). */
    public static void waitFor(BooleanSupplier condition) {
        // The 10 s limit is real time, since the condition depends on background threads. Each
        // round idles the looper to deliver posted results, then sleeps 20 ms so those threads can
        // make progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    /** Creates, starts and resumes the next activity that activity started, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Intents without a component, such as implicit ones, are skipped until one names an
        // activity class.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The class comes from the intent's component name. setup drives create, start and
            // resume with that intent, so the new activity sees its extras.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Every view below root, depth first. */
    public static List<View> views(View root) {
        // Pre-order: the root comes before its children, and each child's whole subtree comes
        // before the next sibling. Hidden views are included.
        List<View> all = new ArrayList<View>();
        all.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all;
    }

    /** The view tree below root, a line a view: class, tag and text. */
    public static String describe(View root) {
        StringBuilder out = new StringBuilder();
        describe(root, "", out);
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so the output
        // shows only what could be on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getTag() != null) {
            out.append(" [").append(view.getTag()).append(']');
        }
        // Empty text is left out, so a TextView with no text prints only its class and tag.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** Starts the maker's server stand-in (stubs/maker_server.py) and waits for its port. */
    public static void startServer() throws Exception {
        // The script path is relative to the working directory, and inheritIO sends the script's
        // output to the test console.
        server = new ProcessBuilder("python3", "stubs/maker_server.py").directory(new File(".")).inheritIO().start();
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // A successful connect means the server is listening, and the socket closes at once.
            // If the process dies, or connects keep failing for 10 s, the test fails with the last
            // connect error as cause.
            try (Socket socket = new Socket("127.0.0.1", 18080)) {
                return;
            } catch (Exception e) {
                if (!server.isAlive() || System.currentTimeMillis() > end) {
                    throw new AssertionError("the server stand-in did not start", e);
                }
                sleep(100);
            }
        }
    }

    public static void stopServer() throws Exception {
        if (server != null) {
            // waitFor blocks until the process has ended, before the field is cleared for a later
            // start.
            server.destroy();
            server.waitFor();
            server = null;
        }
    }

    /**
     * Process-wide state outlives a test under Robolectric, unlike the process on a device: the
     * ad timers stop, and the singletons and flags go back to their start values.
     */
    public static void resetProcess() throws Exception {
        // The instance is read by reflection and not through getInstance, which would create one
        // when none exists.
        PlatformXMGM platform = (PlatformXMGM) value(PlatformXMGM.class, "instance");
        if (platform != null) {
            // The timers are stopped here because, once the loop below nulls the instance, they
            // could no longer be reached.
            platform.stopTimer_banner();
            platform.stopTimer_other();
        }
        for (String name : new String[]{"com.syrivio.SyriVioManager", "com.syrivio.XMRequestAct",
                "com.syrivio.xmpay.ChSdkManager", "com.syrivio.xmgg.XMTValueDeal", "com.syrivio.xmgg.XMggADMan",
                "com.syrivio.xmnet.TakeValueUtil", "com.syrivio.xmutil.SysApplication", "com.briteza.PlatformXMGM",
                "com.welretia.ad.ADManager", "com.welretia.lifecycle.UnityPlayerActivity",
                "com.welretia.tuttidata.api.TuttiData", "com.game.xmui.GameUiManager",
                "com.zsfzwpp.yjtool.util.tool.YJSDKManager", "com.xiaomi.gamecenter.sdk.MiCommplatform"}) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Final fields are left alone, since Field.set refuses to change a static final
                // field.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    // A new one-element array of a primitive type holds that type's default, so
                    // element 0 gives 0, false or the zero char. Object fields become null.
                    field.set(null, type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null);
                }
            }
        }
        // After the loop has zeroed it, gameSeconds is set to 1 as its start value.
        Field gameSeconds = Class.forName("com.welretia.lifecycle.UnityPlayerActivity")
                .getDeclaredField("gameSeconds");
        gameSeconds.setAccessible(true);
        gameSeconds.setInt(null, 1);
    }

    private static Object value(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so callers further up can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
