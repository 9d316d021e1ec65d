package com.zennolio.gamesdk.versionupdate;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvaro.xiaoyou.MainActivity;
import com.zennolio.gamesdk.versionupdate.service.XxDownLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.InputStream;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static com.zennolio.gamesdk.versionupdate.UpdateSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The forced update (E-net-utils J8) from the init's forcedUpdate answer to the install: the dialog that can't be
 * closed, the download by the system's DownloadManager, and the install through the FileProvider
 * "<package>.xinxin.fileProvider". A class of its own: FileProvider keeps its paths per JVM, and each test has
 * its own external storage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceStorage.class)
public class VersionUpdateInstallTest {

    @Test
    public void forcedUpdateCannotBeClosedAndInstallsTheDownload() throws Exception {
        // Type 3 is the forced update, so neither the close icon nor cancel is offered.
        MainActivity main = startWithUpdate(3);
        View dialog = dialogView(main, "versionUpdateDialog");
        assertEquals(View.GONE, view(dialog, "xinxin_iv_close_dia").getVisibility());
        assertEquals(View.GONE, view(dialog, "xinxin_tv_cancel").getVisibility());

        click(dialog, "xinxin_tv_confirm");
        Dialog loading = latestDialog();
        assertTrue(loading.isShowing());
        // The dialog is not cancelable, so back cannot dismiss it while the download runs.
        assertFalse(shadowOf(loading).isCancelable());
        assertEquals("正在更新，请稍等，状态栏可查看更新进度",
                ((TextView) view(loading.getWindow().getDecorView(), "tv_loadview_msg")).getText().toString());

        // The service receives the type as the string "3", not an int.
        ServiceController<XxDownLoadService> service = runStartedService("3");
        // These bytes begin with PK, like an APK. The first byte is read back through the
        // FileProvider below.
        completeDownload(new byte[]{'P', 'K', 3, 4});
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertNotNull("the install is started", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The authority is the package name plus ".xinxin.fileProvider".
        assertEquals("com.zalvaro.xiaoyou.xinxin.fileProvider", install.getData().getAuthority());
        // Without the read grant, the installer could not open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = app().getContentResolver().openInputStream(install.getData())) {
            assertEquals('P', in.read());
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The loading dialog still shows after the install has started.
        assertTrue(loading.isShowing());
    }
}
