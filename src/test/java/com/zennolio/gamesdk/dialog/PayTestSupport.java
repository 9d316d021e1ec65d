package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.unionpay.uppay.PayActivity;
import com.zalvaro.xiaoyou.MainActivity;
import com.zennolio.gamesdk.activity.XxWebReActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay steps the pay tests share: a logged-in player who orders, and the screens pay hands the order to. */
final class PayTestSupport {
    /** What the game sends: a 30 yuan month card for the role 勇者 on server 7 (七区). */
    static final String ROLE = "r100&&勇者&&7&&七区&&10&&1000&&2&&50&&3";
    /**
     * Product id, name and price in yuan, joined by &&. PayOrderTest finds item1, 月卡 and 30 in the
     * placed order.
     */
    static final String MONTH_CARD = "item1&&月卡&&30";

    private PayTestSupport() {
    }

    /** A new account logs in, the game sends its role and orders the month card; gives the pay dialog. */
    static View order(MainActivity main) {
        // Order matters: log in, send the role, then buy. Without a login gamePay only shows a
        // toast and orders nothing.
        loginNewAccount(main);
        fromGame("submitPlayerInfos", ROLE);
        fromGame("gamePay", MONTH_CARD);
        return dialogView(main, "xxPayDialog");
    }

    /**
     * The pay dialog and its tips in the skin set before startGame: closing it offers the tips, "返回继续支付"
     * keeps paying, a cancelled UnionPay pay gives 33 and the fail tips, "确定" closes them. Gives the texts the
     * pay dialog showed.
     */
    static List<String> payThroughSkin(MainActivity main) throws Exception {
        List<String> game = recordGameCallbacks();
        View pay = order(main);
        // Read the texts before any click, while the dialog still shows its first page.
        List<String> shown = texts(pay);
        click(pay, "xinxin_iv_close_dia");
        click(dialogView(main, "PayTipsDialog"), "tv_return");
        assertTrue(fragment(main, "PayTipsDialog") == null && fragment(main, "xxPayDialog") != null);
        click(pay, "xinxin_ll_yhkpay");
        // No pay result is set, so the UnionPay screen comes back cancelled and the game gets 33.
        handBack(main, started(main, PayActivity.class));
        click(dialogView(main, "PayFailTipsDialog"), "tv_ok");
        assertTrue(fragment(main, "PayFailTipsDialog") == null && fragment(main, "xxPayDialog") == null);
        assertEquals(Collections.singletonList("onPayResult(33)"), payResults(game));
        return shown;
    }

    /** The screen the SDK started for a result, run as the system runs it. */
    static <T extends Activity> T started(MainActivity main, Class<T> type) {
        // Wait, because the start can come after the click returns. Started screens of other types
        // are passed over until the wanted one shows up.
        ShadowActivity.IntentForResult next = waitFor(type.getSimpleName() + " started", () -> {
            // Each call takes the entry off the queue, so screens passed over here are gone for
            // later calls.
            for (ShadowActivity.IntentForResult n; (n = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
                if (n.intent.getComponent() != null && type.getName().equals(n.intent.getComponent().getClassName())) {
                    return n;
                }
            }
            return null;
        });
        // Robolectric does not run started screens itself. Build one from the same intent so it
        // sees the SDK's extras.
        return Robolectric.buildActivity(type, next.intent).setup().get();
    }

    /** The screen finished: its result goes back to whoever in main started it. */
    static void handBack(MainActivity main, Activity screen) {
        // The screen's own intent lets receiveResult find the request code MainActivity started it
        // with.
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    /** The web pay page: the stand-in's page loaded, it sends the WebView on to the pay app's link on it. */
    static String followPayPage(XxWebReActivity web) throws Exception {
        WebView page = view(web.getWindow().getDecorView(), "xinxin_web_recharge");
        // The page is fetched directly and its first link is sent through the SDK's WebViewClient,
        // as a tap on it would be.
        String link = firstLink(shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        return link;
    }

    private static String firstLink(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter reads the whole stream as one token. An empty page throws
            // NoSuchElementException.
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            Matcher m = Pattern.compile("<a href=\"([^\"]+)\"").matcher(html);
            // Undo the &amp; escaping in the attribute so the link's query matches. Gives null
            // when the page has no link.
            return m.find() ? m.group(1).replace("&amp;", "&") : null;
        }
    }

    /** The pay results among the calls the game got ("onPayResult(10)", ...). */
    static List<String> payResults(List<String> gameCalls) {
        List<String> results = new ArrayList<>();
        // Copy under the list's own lock so a callback added meanwhile cannot break the loop.
        synchronized (gameCalls) {
            for (String call : gameCalls) {
                if (call.startsWith("onPayResult")) {
                    results.add(call);
                }
            }
        }
        return results;
    }

    /**
     * The QR code's polling runs on for that many seconds, one query every 5 s: each query is answered and
     * handled before the next, as on a device.
     */
    static void pollFor(int seconds) {
        // One 5 s step per query. A count that is not a multiple of 5 rounds up: pollFor(12) runs
        // 3 steps, 15 s.
        for (int s = 0; s < seconds; s += 5) {
            long before = payQueries();
            advance(5000);
            // Wait for the query to reach the server, then settle so its answer is handled before
            // the next step.
            waitFor("a pay query", () -> payQueries() > before);
            settle(100);
        }
    }

    /** How many times the SDK asked the stand-in whether the order is paid. */
    static long payQueries() {
        long n = 0;
        for (Map<String, String> r : StubServers.received("/mpsw/pm.php")) {
            // The order itself also goes to pm.php, so only Payquery requests are counted.
            if ("Payquery".equals(r.get("do"))) {
                n++;
            }
        }
        return n;
    }
}
