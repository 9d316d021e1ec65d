/*
 * Configures the stub server's kf answer (kft "0", empty pyq_url) and its official-page switch,
 * logs in, and opens customer service from the ball menu. Only the QQ and online entries are
 * expected, which checks the rule that an empty or "0" field hides its entry. The online entry
 * must start XxCommonWebActivity with action "620", and building that activity from the intent
 * must load the online page in its WebView. The menu's web entry must start the same activity with
 * the official URL and action "390".
 */
package com.zennolio.gamesdk.dialog;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalvaro.xiaoyou.MainActivity;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ball menu → customer service: the entries the kf answer gives (none for an empty or "0" field); online opens
 * XxCommonWebActivity on the service page. The menu's web entry opens the official page the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactCustomerServicesDialogTest {
    /**
     * Set as official_url on the stub server and expected back as the url extra of the web entry's
     * intent.
     */
    private static final String OFFICIAL = "https://image.sdkhost-a.example/html/official.html";
    /**
     * The page the online entry's web activity is expected to load.
     */
    private static final String ONLINE = "https://image.sdkhost-a.example/html/kf_online.html";

    @Test
    public void theAnswersEntriesAndTheWebPages() {
        prepare(true);
        // "0" and an empty string are the two field values that should yield no entry.
        StubServers.setConfig("kft", "0");
        StubServers.setConfig("pyq_url", "");
        StubServers.setConfig("switch_official", "1");
        StubServers.setConfig("official_url", OFFICIAL);
        MainActivity main = startGame();
        loginNewAccount(main);
        click(openBallMenu(), "xinxin_rbtn_float_service_left");
        View dialog = dialogView(main, "xxContactCustomerServicesDialog");
        // The contact section becomes GONE once the kf answer has been applied, so this is the
        // signal that the entries are final.
        waitFor("the kf answer", () -> view(dialog, "xinxin_ll_contact_customer").getVisibility() == View.GONE);
        // Of the four possible entries, only QQ and online are expected to be shown.
        assertEquals(Arrays.asList("xinxin_tv_add_qq", "xinxin_tvcontact_online"),
                AccountDialogTest.entries(dialog, "xinxin_tv_call_phone", "xinxin_tv_add_qq", "xinxin_tv_add_qq_group", "xinxin_tvcontact_online"));

        click(dialog, "xinxin_tvcontact_online");
        Intent online = shadowOf(main).getNextStartedActivity();
        assertEquals(XxCommonWebActivity.class.getName(), online.getComponent().getClassName());
        assertEquals("620", online.getStringExtra("action"));
        // Robolectric only records a started activity, so it is built from the recorded intent to
        // see what its WebView loads.
        XxCommonWebActivity page = Robolectric.buildActivity(XxCommonWebActivity.class, online).setup().get();
        assertEquals(ONLINE, shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl());
        // Closes the dialog so the ball menu can be opened again for the web entry.
        click(dialog, "xinxin_iv_close_dia");

        click(openBallMenu(), "xinxin_rbtn_float_web_left");
        Intent official = shadowOf(main).getNextStartedActivity();
        assertEquals(XxCommonWebActivity.class.getName(), official.getComponent().getClassName());
        assertEquals(OFFICIAL, official.getStringExtra("url"));
        assertEquals("390", official.getStringExtra("action"));
    }

    /**
     * Depth-first search through the view tree: returns the first WebView found in child order, or
     * null if there is none.
     */
    static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
