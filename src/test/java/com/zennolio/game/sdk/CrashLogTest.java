/*
 * Tests the crash log. An uncaught exception on a thread named GameThread is written to
 * crash_log.ini in the package's folder on mounted external storage. The next startGame posts that
 * log to /mpsw/sdkErrorLog.php and removes the file once the post succeeds, but keeps it when the
 * path fails. A third test has channel 5014's failing lyZt.php call post an error log to the same
 * path. errorLog waits for the first post recorded there.
 */
package com.zennolio.game.sdk;

import android.content.Intent;
import android.os.Environment;

import com.zalvaro.xiaoyou.LaunchActivity;
import com.zalvaro.xiaoyou.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Map;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the crash log (written at the crash, uploaded at the next start) and SystemService's error logs. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    private File crashFile;

    @Before
    public void storageMounted() {
        // The crash file lives on external storage, so storage is marked mounted before the path
        // is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        crashFile = new File(Environment.getExternalStorageDirectory(), app().getPackageName() + "/crash_log.ini");
    }

    private static void crashOnAGameThread() throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("the game broke");
        }, "GameThread");
        thread.start();
        // join returns only after the thread's uncaught exception has been handled and the thread
        // has died, so the file check that follows sees the write.
        thread.join();
    }

    private static Map<String, String> errorLog() {
        return waitFor("a post to sdkErrorLog.php", () -> StubServers.received("/mpsw/sdkErrorLog.php").isEmpty()
                ? null : StubServers.received("/mpsw/sdkErrorLog.php").get(0));
    }

    @Test
    public void aCrashIsUploadedAtTheNextStartThenDeleted() throws Exception {
        prepare(true);
        startGame();
        crashOnAGameThread();
        assertTrue("the crash is written down", crashFile.exists());

        startGame();
        Map<String, String> log = errorLog();
        // The uploaded msg holds the exception's class and message, and type is "3".
        assertTrue(log.get("msg"), log.get("msg").contains("java.lang.IllegalStateException: the game broke"));
        assertEquals("3", log.get("type"));
        assertFalse(log.get("error_time").isEmpty());
        // The file is removed after the upload, which may come later, so the test waits instead of
        // checking at once.
        waitFor("the crash file deleted", () -> !crashFile.exists());
    }

    @Test
    public void aFailedUploadKeepsTheCrashFile() throws Exception {
        prepare(true);
        // The stub still records the post to this path while answering it as unavailable, so
        // errorLog below still returns.
        StubServers.setConfig("unavailable", "/mpsw/sdkErrorLog.php");
        startGame();
        crashOnAGameThread();
        startGame();
        errorLog();
        // Gives the SDK time to react to the failed post before checking that the file is still
        // there.
        settle(500);
        assertTrue(crashFile.exists());
    }

    @Test
    public void systemServiceErrorLogsPostThere() {
        prepare(true);
        // a channel that asks the server for its login platform, and that call fails
        metaData().putInt("XINXIN_CHANNELID", 5014);
        StubServers.setConfig("unavailable", "/mpsw/lyZt.php");
        ActivityController<LaunchActivity> launch = launch();
        // Lets the launcher's delay pass so it starts MainActivity, which is then built from that
        // intent.
        advance(600);
        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, next).setup();
        Map<String, String> log = errorLog();
        // The post carries the text "getlogin type fail", a class name containing XxConnectSDK,
        // the app id and the channel as mtype.
        assertTrue(log.get("log"), log.get("log").startsWith("getlogin type fail"));
        assertTrue(log.get("class"), log.get("class").contains("XxConnectSDK"));
        assertEquals("1001", log.get("appid"));
        assertEquals("5014", log.get("mtype"));
    }
}
