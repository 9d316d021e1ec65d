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
    /**
     * prepare() grants or denies exactly these three, and LaunchTest sets a rationale on each.
     */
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
        // The SDK reads this ApplicationInfo, so changes go here; a package without meta-data has
        // null, hence the new bundle.
        android.content.pm.ApplicationInfo info = shadowOf(app().getPackageManager())
                .getInternalMutablePackageInfo(app().getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new android.os.Bundle();
        }
        return info.metaData;
    }

    /** Runs the main looper until the condition holds (the app's network calls answer on other threads). */
    public static <T> T waitFor(String what, Callable<T> condition) {
        // 20 s of real time; with a 20 ms sleep between tries that is about 1000 tries.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                // Only an Exception counts as not yet; an AssertionError, such as from view(), is
                // an Error and ends the wait at once.
                T value = condition.call();
                // null and Boolean.FALSE both mean not yet; any other value, true or a view, ends
                // the wait and is returned.
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is kept and the wait goes on until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // fail() throws, so the return below only satisfies the method's type.
        fail("timed out waiting for " + what);
        return null;
    }

    /**
     * The code the server texted to the phone, once the app has its answer too (the get-code button counts down):
     * the server keeps the code before the app learns the session that goes with it.
     */
    public static String smsCode(View dialog, String button, String phone) {
        // null while the get-code button is still enabled, so the code is read only once the
        // countdown runs.
        return waitFor("the code sent to " + phone,
                () -> view(dialog, button).isEnabled() ? null : StubServers.lastSmsCode(phone));
    }

    /** Lets the main looper's clock run on, firing delayed work (timers, postDelayed). */
    public static void advance(long millis) {
        // Only the main looper's clock moves; work on other threads is not sped up.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /**
     * Lets the app's other threads run on for a while of real time, running what they hand to the main
     * looper: for checking that something did not happen.
     */
    public static void settle(long realMillis) {
        // There is no condition: it always runs the whole time, then idles once more for work
        // handed over during the last sleep.
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // On interrupt it returns at once, without the last idle.
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** LaunchActivity, started as the launcher starts it. */
    public static ActivityController<LaunchActivity> launch() {
        return Robolectric.buildActivity(LaunchActivity.class).setup();
    }

    /** From the launcher to MainActivity with the game loaded: the SDK initialised and the engine running. */
    public static MainActivity startGame() {
        ActivityController<LaunchActivity> launch = launch();
        // 600 ms covers the launcher's delay before it opens MainActivity (LaunchTest expects
        // nothing before 500).
        advance(600);
        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        assertNotNull("LaunchActivity opens MainActivity", next);
        // MainActivity is built from the launcher's own intent, with whatever extras it carries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The engine gets its URL off the main thread, so this waits for it.
        waitFor("the game engine to be initialised", () -> engine().getGameUrl() != null);
        return main;
    }

    public static EgretNativeAndroid engine() {
        return EgretNativeAndroid.getLastInstance();
    }

    /** A call from the game's script into the app, made on the main thread as the engine makes it. */
    public static void fromGame(String name, String message) {
        // Idling runs at once what the call posts to the main looper.
        engine().callFromGame(name, message);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The game asks for login, the user (on the register page) ticks the agreement and quick-registers a new account; waits for
     * the game's loginSuccess and gives its message (platform|uid|token).
     */
    public static String loginNewAccount(MainActivity main) {
        fromGame("sdkLogin", "");
        View login = dialogView(main, "logindialog");
        // Without the register button the dialog is on the account page.
        if (login.findViewById(id("xinxin_account_login_reg")) == null) {
            // a device that has logged in before opens on the account page: over to the register page
            click(login, login.findViewById(id("xinxin_account_register")) != null ? "xinxin_account_register" : "iv_register");
        }
        // Registering waits until the offered account name is filled in.
        waitFor("the offered account", () -> ((TextView) view(login, "xinxin_account_login_account")).length() > 0);
        click(login, "xinxin_cb_register_agreement");
        click(login, "xinxin_account_login_reg");
        return waitFor("the game's loginSuccess", () -> {
            // Each try scans every call so far; the first loginSuccess gives the message.
            for (EgretNativeAndroid.ExternalCall call : engine().getCallsToGame()) {
                if ("loginSuccess".equals(call.name)) {
                    return call.message;
                }
            }
            return null;
        });
    }

    /**
     * Runs an action that may end the process and tells whether it called System.exit: the exit is trapped
     * (a SecurityManager set only around the action) so the test goes on and checks what came before it.
     */
    @SuppressWarnings("removal")
    public static boolean exits(Runnable action) {
        // An array so the SecurityManager below can set it.
        final boolean[] exited = new boolean[1];
        SecurityManager before = System.getSecurityManager();
        // The empty checkPermission overrides let everything else run while this manager is set;
        // only exit is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkPermission(java.security.Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                // Throwing here stops System.exit and unwinds through the action.
                throw new SecurityException("System.exit(" + status + ") trapped by the test");
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // A SecurityException that did not come from the trap is passed on.
            if (!exited[0]) {
                throw e;
            }
        } finally {
            // The earlier manager is put back even when the action throws, so the trap covers only
            // the action.
            System.setSecurityManager(before);
        }
        // Still true when code in the action caught the SecurityException itself.
        return exited[0];
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(Activity activity, String tag) {
        // Idling first, then running pending transactions, so a fragment committed by posted work
        // is found; null when there is none.
        ShadowLooper.idleMainLooper();
        activity.getFragmentManager().executePendingTransactions();
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** Waits for the dialog fragment of that tag to show and gives its view. */
    public static View dialogView(Activity activity, String tag) {
        return waitFor("dialog " + tag, () -> {
            Fragment f = fragment(activity, tag);
            // A fragment whose dialog is not yet shown or already dismissed counts as not yet.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
            return null;
        });
    }

    public static int id(String name) {
        // 0 for a name the app does not define.
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(View root, String idName) {
        T v = (T) root.findViewById(id(idName));
        // Fails with the id's name; as an AssertionError it ends waitFor at once.
        assertNotNull("view " + idName, v);
        return v;
    }

    public static void click(View root, String idName) {
        view(root, idName).performClick();
        // Idles so work the click posts runs before the next step.
        ShadowLooper.idleMainLooper();
    }

    public static void type(View root, String idName, String text) {
        TextView v = view(root, idName);
        // No looper is run here; work the new text posts waits for the next idle.
        v.setText(text);
    }

    /** Every text shown in a view tree, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE is skipped with everything under it; parents come before
        // children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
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

    /**
     * The top-most window on screen (activity, dialog or popup) holding a view of that id, or null: for
     * windows that are no dialog fragment, such as the SDK's PopupWindows.
     */
    public static View window(String idName) {
        ShadowLooper.idleMainLooper();
        List<View> roots = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        // From the last window back, so the top-most match wins; hidden windows are passed over.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            if (root.isShown() && root.findViewById(id(idName)) != null) {
                return root;
            }
        }
        return null;
    }

    /** A finger down and up on a view (touch events, each followed by a frame): for views with touch handlers. */
    public static void tap(View v) {
        // (5, 5) lies inside the view's top-left corner.
        touch(v, android.view.MotionEvent.ACTION_DOWN, 5, 5);
        touch(v, android.view.MotionEvent.ACTION_UP, 5, 5);
    }

    /** One touch event at (x, y) of the view, and the frame after it. */
    public static void touch(View v, int action, int x, int y) {
        long now = android.os.SystemClock.uptimeMillis();
        // Down and up carry the same time and meta state 0.
        android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        ShadowLooper.idleMainLooper();
    }

    /**
     * After login: the user taps the floating ball (a ball left alone has shrunk, and its first tap only brings
     * it back) and gets its menu's window (MenuLeft, or skin 2's FloatViewDialog_qudao_w; ids "..._left").
     */
    public static View openBallMenu() {
        View ball = view(waitFor("the floating ball", () -> window("img_floatwindows")), "img_floatwindows");
        tap(ball);
        // A second tap only when the first did not open the menu, so an open menu is not tapped
        // again.
        if (window("xinxin_rbtn_float_account_left") == null) {
            tap(ball);
        }
        return waitFor("the ball's menu", () -> window("xinxin_rbtn_float_account_left"));
    }

    /** The last dialog shown (AlertDialog and plain dialogs). */
    public static Dialog latestDialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** An app "installed" on the device (seen by PackageManager.getPackageInfo), e.g. com.tencent.mm. */
    public static void installApp(String packageName) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /**
     * Records what the SDK tells the game from now on ("onPayResult(10)", "onLogoutResult(8)", ...): wraps the
     * game's XxSDKCallBack (call after startGame), passing every call on to it.
     */
    public static List<String> recordGameCallbacks() throws Exception {
        // get(null): the field is static.
        java.lang.reflect.Field field = com.zennolio.game.sdk.connect.XxConnectSDK.class.getDeclaredField("mSDKCallBack");
        field.setAccessible(true);
        final Object game = field.get(null);
        // Synchronized, since the SDK may report from threads other than the test's.
        final List<String> calls = java.util.Collections.synchronizedList(new ArrayList<String>());
        field.set(null, java.lang.reflect.Proxy.newProxyInstance(game.getClass().getClassLoader(),
                new Class<?>[]{com.zennolio.game.sdk.XxSDKCallBack.class}, (proxy, method, args) -> {
                    // Only XxSDKCallBack methods are recorded; toString, hashCode and equals pass
                    // through unrecorded.
                    if (method.getDeclaringClass() == com.zennolio.game.sdk.XxSDKCallBack.class) {
                        // Only the first argument is recorded.
                        calls.add(method.getName() + "(" + (args == null ? "" : args[0]) + ")");
                    }
                    try {
                        return method.invoke(game, args);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        // Unwrapped so the caller sees the game's own exception.
                        throw e.getCause();
                    }
                }));
        return calls;
    }
}
