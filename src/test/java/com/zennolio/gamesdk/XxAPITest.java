/*
 * Tests the public XxAPI calls a game makes, and that MainActivity forwards its lifecycle to
 * XXSDK. The first test sees account name, uid and session id as null before login and equal to
 * the stub account after it, reads the verified info, then logs out and expects LaunchActivity to
 * start, one "unlogin" request and a null uid. The second installs a dynamic proxy as the activity
 * callback that records the name of each method called, drives MainActivity through its lifecycle
 * and compares the recorded order.
 */
package com.zennolio.gamesdk;

import android.app.Instrumentation;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;


import com.zalvaro.xiaoyou.LaunchActivity;
import com.zalvaro.xiaoyou.MainActivity;
import com.zennolio.game.sdk.XXActivityCallback;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.callback.VerifiedInfoCallback;
import com.zennolio.gamesdk.net.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Job: the public calls a game makes (account, session, uid, verified info, logout) and the lifecycle it forwards. */
@RunWith(RobolectricTestRunner.class)
public class XxAPITest {

    @Test
    public void theGameReadsTheAccountThenLogsOut() {
        prepare(true);
        MainActivity main = startGame();
        assertNull("no session before login", XxAPI.getInstance().getSessionId(main));
        assertNull(XxAPI.getInstance().getAccountName(main));
        // The third "|" field of the login string is the session token that getSessionId must
        // return.
        String token = loginNewAccount(main).split("\\|")[2];
        Map<String, String> account = StubServers.account(StubServers.accountNames().get(0));
        XxAPI api = XxAPI.getInstance();
        assertEquals(account.get("uname"), api.getAccountName(main));
        assertEquals(account.get("uid"), api.getUid());
        assertEquals(token, api.getSessionId(main));

        // A one-element array lets the anonymous callback hand its result to the waitFor lambda,
        // which reads null until onSuccess has run.
        UserInfo[] info = new UserInfo[1];
        api.doGetVerifiedInfo(new VerifiedInfoCallback() {
            @Override
            public void onSuccess(UserInfo i) {
                info[0] = i;
            }

            @Override
            public void onFailure(int code, String error) {
                // A failure ends the test at once instead of leaving the wait to run out.
                fail("getLoginStatus failed: " + code + " " + error);
            }
        });
        waitFor("the verified info", () -> info[0]);
        assertEquals(account.get("uname"), info[0].getUname());
        assertEquals(account.get("uid"), info[0].getUid());
        // The new account's adult flag reads -1.
        assertEquals(-1, info[0].getAdult());

        api.logout(main);
        // Logout restarts the game through LaunchActivity.
        Intent reload = waitFor("the game reloaded", () -> shadowOf(main).getNextStartedActivity());
        assertEquals(LaunchActivity.class.getName(), reload.getComponent().getClassName());
        // Exactly one "unlogin" request reaches the server.
        assertEquals(1, StubServers.requests().stream().filter(r -> "unlogin".equals(r.get("do"))).count());
        assertNull(api.getUid());
    }

    @Test
    public void theLifecycleReachesTheSdk() {
        prepare(true);
        MainActivity main = startGame();
        List<String> calls = new ArrayList<>();
        XXSDK.getInstance().setActivityCallback((XXActivityCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{XXActivityCallback.class}, (proxy, method, args) -> {
                    // equals, hashCode and toString are answered by identity and are not recorded,
                    // so the SDK can store or compare the proxy without adding entries; every
                    // other method is recorded and returns null.
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "toString":
                            return "recorder";
                        default:
                            calls.add(method.getName());
                            return null;
                    }
                }));
        // A fresh Instrumentation calls the activity's lifecycle methods directly; focus and
        // configuration changes are called on main itself.
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(main);
        system.callActivityOnStop(main);
        system.callActivityOnRestart(main);
        system.callActivityOnStart(main);
        system.callActivityOnResume(main);
        system.callActivityOnNewIntent(main, new Intent());
        main.onWindowFocusChanged(true);
        main.onConfigurationChanged(new Configuration(main.getResources().getConfiguration()));
        system.callActivityOnSaveInstanceState(main, new Bundle());
        system.callActivityOnDestroy(main);
        // The lists must match exactly, so each event is forwarded once, in call order, and
        // nothing else reaches the callback.
        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent",
                "onWindowFocusChanged", "onConfigurationChanged", "onSaveInstanceState", "onDestroy"), calls);
    }
}
