package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.LoginInfoUtils;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.app;
import static com.zalvaro.xiaoyou.GameTestSupport.engine;
import static com.zalvaro.xiaoyou.GameTestSupport.texts;
import static com.zalvaro.xiaoyou.GameTestSupport.waitFor;
import static org.junit.Assert.assertNotNull;

/** What the login tests share: accounts of earlier sessions, the history dropdown, the game's login, the gallery. */
public final class LoginTestSupport {

    private LoginTestSupport() {
    }

    /** An account made on the server and left in this device's login history, as an earlier session leaves it. */
    public static void savedAccount(Activity activity, String uname, String password) {
        StubServers.createAccount(uname, password);
        LoginInfoUtils.addLoginInfoToSDCard(activity, uname, password, true);
    }

    /** Waits for the game's loginSuccess and gives its message (platform|uid|token). */
    public static String gameLogin() {
        // Gives the message of the first loginSuccess call; waitFor keeps polling while this gives
        // null.
        return waitFor("the game's loginSuccess", () -> {
            for (EgretNativeAndroid.ExternalCall call : engine().getCallsToGame()) {
                if ("loginSuccess".equals(call.name)) {
                    return call.message;
                }
            }
            return null;
        });
    }

    /** The uid the server gave an account, as the game gets it in loginSuccess. */
    public static String uid(String uname) {
        return StubServers.account(uname).get("uid");
    }

    /** The "do" of every call the SDK made to the platform's account server, in order. */
    public static List<String> calls() {
        List<String> out = new ArrayList<>();
        // Each request reaches the stub server as a map of its parameters, kept in the order
        // received.
        for (java.util.Map<String, String> r : StubServers.received("/mpsw/index.php")) {
            out.add(r.get("do"));
        }
        return out;
    }

    /** The rows of the history dropdown on screen (a PopupWindow holding a ListView), or an empty list. */
    public static List<View> historyRows() {
        // Pending UI work, such as showing the dropdown, is run first so that its window exists.
        ShadowLooper.idleMainLooper();
        List<View> rows = new ArrayList<>();
        List<View> roots = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        // Scanned from the last window back, so the topmost shown popup is the one read, and only
        // that one.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            // The popup root is matched by class-name suffix, since its class is not public.
            if (root.isShown() && root.getClass().getName().endsWith("PopupDecorView")) {
                ListView list = find(root, ListView.class);
                for (int r = 0; list != null && r < list.getChildCount(); r++) {
                    // Only rows holding a TextView count as accounts.
                    if (find(list.getChildAt(r), TextView.class) != null) {
                        rows.add(list.getChildAt(r));
                    }
                }
                break;
            }
        }
        return rows;
    }

    /** The accounts the dropdown lists. */
    public static List<String> historyNames() {
        List<String> names = new ArrayList<>();
        for (View row : historyRows()) {
            names.add(find(row, TextView.class).getText().toString());
        }
        return names;
    }

    /** Taps an account's name in the dropdown, or its delete icon (the row's view described "删除"). */
    public static void tapHistory(String uname, boolean delete) {
        for (View row : historyRows()) {
            if (uname.equals(find(row, TextView.class).getText().toString())) {
                if (delete) {
                    ArrayList<View> icons = new ArrayList<>();
                    // The delete icon is found by its content description; a row without one
                    // throws here.
                    row.findViewsWithText(icons, "删除", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                    icons.get(0).performClick();
                } else {
                    find(row, TextView.class).performClick();
                }
                // The tap's effects, a shorter list or a closed dropdown, are run before
                // returning.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached only when no row has the name; the assertion always fails and names the row.
        assertNotNull("dropdown row " + uname, null);
    }

    /** The texts of the toasts shown with a view of their own (such as the welcome toast after login). */
    public static List<String> viewToasts() {
        List<String> out = new ArrayList<>();
        for (android.widget.Toast toast : org.robolectric.Shadows.shadowOf(app()).getShownToasts()) {
            // Plain text toasts have no view of their own and are left out here.
            if (toast.getView() != null) {
                out.addAll(texts(toast.getView()));
            }
        }
        return out;
    }

    /** How many pictures the phone's gallery holds. */
    public static int galleryPictures() {
        try (Cursor c = app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null)) {
            // A null cursor counts as an empty gallery.
            return c == null ? 0 : c.getCount();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
