/*
 * Checks that LaunchActivity hands its intents to YSDK only when the channel meta-data is 5005 and
 * XINXIN_ISYSDK is true, using the stub YSDKApi's records of create calls and handled intents. A
 * launch without the flag records nothing, not even for a new intent. With the flag, the launch's
 * create and launch intent are recorded, and each later intent is appended. The game still opens
 * after 600 ms, and a further launch does not finish itself.
 */
package com.zalvaro.xiaoyou;

import android.content.Intent;

import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** YSDK channels: the launcher hands its intents to YSDK; channel 5005 only with XINXIN_ISYSDK. */
@RunWith(RobolectricTestRunner.class)
public class YsdkChannelTest {

    @Test
    public void ysdkChannelHandsLaunchIntentsToYsdk() {
        prepare(true);
        // Clears the stub's records so both lists start empty.
        YSDKApi.reset();
        metaData().putInt("XINXIN_CHANNELID", 5005);
        ActivityController<LaunchActivity> plain = launch();
        plain.newIntent(new Intent("from.outside"));
        assertTrue("5005 without XINXIN_ISYSDK is no YSDK channel", YSDKApi.getHandledIntents().isEmpty());
        assertTrue(YSDKApi.getCreateCalls().isEmpty());

        // The flag is set only now, so the first launch ran with 5005 alone.
        metaData().putBoolean("XINXIN_ISYSDK", true);
        ActivityController<LaunchActivity> launch = launch();
        assertEquals(Collections.singletonList(launch.get()), YSDKApi.getCreateCalls());
        assertEquals(Collections.singletonList(launch.get().getIntent()), YSDKApi.getHandledIntents());
        Intent wakeUp = new Intent("from.ysdk");
        launch.newIntent(wakeUp);
        // The wake-up intent is appended after the launch intent, in the order they arrived.
        assertEquals(Arrays.asList(launch.get().getIntent(), wakeUp), YSDKApi.getHandledIntents());

        advance(600);
        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        assertEquals("the game still opens", MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<LaunchActivity> again = launch();
        // This third launch comes after the second one has opened the game, and it must not be
        // finishing.
        assertFalse("a later launch is no duplicate of the closed first one", again.get().isFinishing());
    }
}
