package com.zennolio.logreport;

import android.view.View;

import com.zalvaro.xiaoyou.MainActivity;
import com.zennolio.gamesdk.XxAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the heartbeat. After login it posts to /sdk/heart every session time, until logout. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {

    private static int hearts() {
        return StubServers.received("/sdk/heart").size();
    }

    @Test
    public void heartbeatFromLoginToLogout() {
        prepare(true);
        MainActivity main = startGame();
        // The uid is the second "|"-separated field of the login result.
        String uid = loginNewAccount(main).split("\\|")[1];
        // waitFor hands back the first non-null value, here the first heartbeat's parameters.
        Map<String, String> heart = waitFor("the first heartbeat", () -> hearts() == 1 ? StubServers.received("/sdk/heart").get(0) : null);
        assertEquals(uid, heart.get("user_id"));
        // hSec carries the session time, 60 s, which is also the period used below.
        assertEquals("60", heart.get("hSec"));

        // the server now wants a real name: its next answer asks for one
        StubServers.setConfig("real_name_required", "1");
        // One period later the second beat goes out and gets the real-name answer.
        advance(60_000);
        waitFor("the second heartbeat", () -> hearts() == 2);
        View tips = dialogView(main, "showPreventIndulgenceTipsDialog");
        assertTrue(texts(tips).toString(), texts(tips).contains("根据国家规定，游戏用户需进行实名认证"));

        XxAPI.getInstance().logout(main);
        // Logout is done when the uid is cleared and an "unlogin" request has been sent.
        waitFor("the logout", () -> XxAPI.getInstance().getUid() == null
                && StubServers.requests().stream().anyMatch(r -> "unlogin".equals(r.get("do"))));
        settle(200);
        // Two more periods, still only two beats in all.
        advance(120_000);
        settle(500);
        assertEquals("no heartbeat after logout", 2, hearts());
    }
}
