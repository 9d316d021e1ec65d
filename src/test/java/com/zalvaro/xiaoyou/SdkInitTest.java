/*
 * Tests the SDK's start path as MainActivity drives it, judged by what the stub servers recorded
 * and by the dialogs Robolectric saw shown. hosts filters StubServers.requests by their "do"
 * parameter or their path and returns the host of each, in order, so a test can see which domain a
 * call went to. loadingDialogs finds shown dialogs by a text in their view tree. Tests that start
 * the game end by waiting for the notice, version-check and start-report calls of every start, so
 * none of those calls is still on its way when the next test runs.
 */
package com.zalvaro.xiaoyou;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.zennolio.gamesdk.dialog.NoticeBeforeLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SDK init from MainActivity: the permission gate, do=update and its domains, activation, notice, version check, the game. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    /** The hosts the calls of one kind went to, in order ("update", "news", ... or a path such as "/face/tj.php"). */
    private static List<String> hosts(String what) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> r : StubServers.requests()) {
            // A request matches on either key, so one argument covers both kinds of call; what is
            // never null here, so a request that lacks a key simply does not match on it.
            if (what.equals(r.get("do")) || what.equals(r.get("_path"))) {
                out.add(r.get("_host"));
            }
        }
        return out;
    }

    /**
     * Waits until the calls that this many starts make after the game is loaded (the notice, the version check and the
     * start report) have all reached the server, so that none of them arrives in the next test.
     */
    private static void waitForTheCallsOfStarts(int starts) {
        // All three counts must equal starts at the same moment; with starts = 2, each kind must
        // have been seen exactly twice.
        waitFor("the calls of " + starts + " start(s)", () -> hosts("news").size() == starts
                && hosts("forcedUpdate").size() == starts && hosts("/sdk/event_trace").size() == starts);
    }

    /** The loading dialogs shown with this text, and whether any of them still shows. */
    private static List<Dialog> loadingDialogs(String text) {
        List<Dialog> out = new ArrayList<>();
        // The shown list still holds dialogs that were dismissed later, so callers check isShowing
        // themselves.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (texts(d.getWindow().getDecorView()).contains(text)) {
                out.add(d);
            }
        }
        return out;
    }

    @Test
    public void initAsksTheServersAndLoadsTheGame() {
        prepare(true);
        String notice = "https://image.sdkhost-a.example/html/notice_before_login.html";
        StubServers.setConfig("news_url", notice);
        MainActivity main = startGame();

        // With no domain refused, update is asked exactly once, at the first domain.
        assertEquals(java.util.Arrays.asList("face.sdkhost-a.example"), hosts("update"));
        List<Dialog> loading = loadingDialogs("初始化中....");
        assertEquals(1, loading.size());
        // The dialog was found among those shown, so it did appear, and it is already closed by
        // this point.
        assertFalse("the loading dialog goes when update answers", loading.get(0).isShowing());
        waitFor("the activation", () -> hosts("/face/tj.php").size() == 1);
        assertEquals("1001", StubServers.received("/face/tj.php").get(0).get("gid"));
        waitFor("the version check", () -> hosts("forcedUpdate").size() == 1);
        // The URL is the stub's base address for "xinxin" and 67, with ".html" and the query for
        // channel xinxinA67 added.
        assertEquals(StubServers.gameBaseAddress("xinxin", 67)
                + ".html?channel=xinxinA67&appFlag=1&platFlag=xinxinA67", engine().getGameUrl());
        ViewGroup gameContent = main.findViewById(R.id.game_content);
        assertEquals(engine().getRootFrameLayout(), gameContent.getChildAt(0));
        // The engine's root view is already the first child of game_content, but the container
        // stays INVISIBLE.
        assertEquals("hidden until the game asks for login", View.INVISIBLE, gameContent.getVisibility());

        waitFor("the notice", () -> hosts("news").size() == 1);
        // The configured news_url is the tag under which the notice fragment is shown.
        DialogFragment shown = (DialogFragment) dialogFragmentShowing(main, notice);
        assertTrue(shown instanceof NoticeBeforeLoginDialog);

        // A second start in the same process sends no new activation, but it does repeat the
        // notice, version-check and start-report calls, hence the wait for two of each.
        startGame();
        assertEquals("activation is sent once per app id", 1, hosts("/face/tj.php").size());
        waitForTheCallsOfStarts(2);
    }

    private static Object dialogFragmentShowing(MainActivity main, String tag) {
        dialogView(main, tag);
        return fragment(main, tag);
    }

    @Test
    public void missingPermissionStopsAtTheGate() {
        prepare(true);
        // READ_PHONE_STATE is denied before launch, so MainActivity stops at the RequestDialog.
        shadowOf(app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        launch();
        // Lets 600 ms of the launcher's delay pass before MainActivity is built.
        advance(600);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tip = dialogView(main, "RequestDialog");
        List<String> shown = texts(tip);
        assertTrue(shown.toString(), shown.contains("缺少权限"));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("当前游戏缺少以下必要权限:")));
        // The right button exits and opens the app's details settings with request code 200, and
        // nothing is sent to a server afterwards.
        assertTrue(exits(() -> click(tip, "xinxin_tv_dialog_right")));
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(200, settings.requestCode);
        assertTrue("no server call past the gate", StubServers.requests().isEmpty());
        assertNull(engine().getGameUrl());
    }

    @Test
    public void refusedUpdateTriesTheNextDomainThenGoesOn() {
        prepare(true);
        // With both domains listed as refused, update goes to domain a twice and then to b once,
        // and the activation then goes to b's poster host.
        StubServers.setConfig("update_refused", "sdkhost-a.example,sdkhost-b.example");
        startGame();
        assertEquals(java.util.Arrays.asList("face.sdkhost-a.example", "face.sdkhost-a.example", "face.sdkhost-b.example"),
                hosts("update"));
        assertEquals(java.util.Arrays.asList("poster.sdkhost-b.example"), hosts("/face/tj.php"));
        // Any loading dialog from init is closed by now, even after the refusals.
        for (Dialog d : loadingDialogs("初始化中....")) {
            assertFalse(d.isShowing());
        }
        waitForTheCallsOfStarts(1);
    }
}
