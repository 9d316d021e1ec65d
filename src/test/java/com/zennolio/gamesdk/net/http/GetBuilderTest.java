/*
 * With XxBaseInfo.gContext cleared first, a GetBuilder that adds one parameter must still put the
 * application's package name in its pkg parameter.
 */
package com.zennolio.gamesdk.net.http;

import com.zennolio.gamesdk.net.status.XxBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zalvaro.xiaoyou.GameTestSupport.app;
import static org.junit.Assert.assertEquals;

/** A GET request built before the SDK has its context takes the application's. */
@RunWith(RobolectricTestRunner.class)
public class GetBuilderTest {

    @Test
    public void beforeTheSdkContextTheApplicationIsUsed() {
        // Clearing the shared static context imitates a request built before the SDK has one.
        XxBaseInfo.gContext = null;
        GetBuilder get = new GetBuilder().url("http://game-api.example/xy_admin/game/api.php");
        get.addParams("a", "1");
        assertEquals(app().getPackageName(), get.params.get("pkg"));
    }
}
