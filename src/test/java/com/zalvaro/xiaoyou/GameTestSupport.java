package com.zalvaro.xiaoyou;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.StubServers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does under Robolectric: starts the server stand-ins, grants the permissions,
 * launches LaunchActivity, follows it into MainActivity, and waits for what the app does on the network.
 */
public final class GameTestSupport {
    public static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    private GameTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts (once) and resets the server stand-ins, and grants the permissions a user grants. */
    public static void prepare(boolean grant) {
        StubServers.start();
        StubServers.reset();
        if (grant) {
            shadowOf(app()).grantPermissions(PERMISSIONS);
        } else {
            shadowOf(app()).denyPermissions(PERMISSIONS);
        }
    }

    /** The application's meta-data as the SDK reads it (PackageManager, GET_META_DATA): set before startGame(). */
    public static android.os.Bundle metaData() {
        android.content.pm.ApplicationInfo info = shadowOf(app().getPackageManager())
                .getInternalMutablePackageInfo(app().getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new android.os.Bundle();
        }
        return info.metaData;
    }

    /** Runs the main looper until the condition holds (the app's network calls answer on other threads). */
    public static <T> T waitFor(String what, Callable<T> condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                T value = condition.call();
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
        return null;
    }

    /** Lets the main looper's clock run on, firing delayed work (timers, postDelayed). */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** LaunchActivity, started as the launcher starts it. */
    public static ActivityController<LaunchActivity> launch() {
        return Robolectric.buildActivity(LaunchActivity.class).setup();
    }

    /** From the launcher to MainActivity with the game loaded: the SDK initialised and the engine running. */
    public static MainActivity startGame() {
        ActivityController<LaunchActivity> launch = launch();
        advance(600);
        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        assertNotNull("LaunchActivity opens MainActivity", next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor("the game engine to be initialised", () -> engine().getGameUrl() != null);
        return main;
    }

    public static EgretNativeAndroid engine() {
        return EgretNativeAndroid.getLastInstance();
    }

    /** A call from the game's script into the app, made on the main thread as the engine makes it. */
    public static void fromGame(String name, String message) {
        engine().callFromGame(name, message);
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(Activity activity, String tag) {
        ShadowLooper.idleMainLooper();
        activity.getFragmentManager().executePendingTransactions();
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** Waits for the dialog fragment of that tag to show and gives its view. */
    public static View dialogView(Activity activity, String tag) {
        return waitFor("dialog " + tag, () -> {
            Fragment f = fragment(activity, tag);
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
            return null;
        });
    }

    public static int id(String name) {
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(View root, String idName) {
        T v = (T) root.findViewById(id(idName));
        assertNotNull("view " + idName, v);
        return v;
    }

    public static void click(View root, String idName) {
        view(root, idName).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void type(View root, String idName, String text) {
        TextView v = view(root, idName);
        v.setText(text);
    }

    /** Every text shown in a view tree, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The last dialog shown (AlertDialog and plain dialogs). */
    public static Dialog latestDialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }
}
