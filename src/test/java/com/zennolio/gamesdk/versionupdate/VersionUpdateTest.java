/*
 * Drives three kinds of forcedUpdate answer through UpdateSteps.startWithUpdate: type 2 shows a
 * dialog that can be closed, type 1 downloads without a dialog or an install, and type 1 with the
 * APK already on storage shows the dialog at once. Each test runs with ShadowDeviceStorage, so
 * storage starts empty.
 */
package com.zennolio.gamesdk.versionupdate;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zalvaro.xiaoyou.MainActivity;
import com.zennolio.gamesdk.versionupdate.service.XxDownLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static com.zennolio.gamesdk.versionupdate.UpdateSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Version update (E-net-utils J8) from the init's forcedUpdate answer: the optional update's dialog, the quiet
 * download, and an APK already downloaded. The forced update and the install: VersionUpdateInstallTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceStorage.class)
public class VersionUpdateTest {

    @Test
    public void optionalUpdateShowsTextAndLinkAndCanBeClosed() {
        // Type 2 is the optional update; the closing tests below show it can be closed without
        // starting a download.
        MainActivity main = startWithUpdate(2);
        View dialog = dialogView(main, "versionUpdateDialog");
        assertEquals(TEXT, ((TextView) view(dialog, "xinxin_tv_version_upgrade")).getText().toString());
        TextView note = view(dialog, "xinxin_tv_version_note");
        Spanned spanned = (Spanned) note.getText();
        // The note holds a single link; its span covers exactly "此链接", and clicking it opens the
        // download URL in a browser through ACTION_VIEW.
        ClickableSpan link = spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0];
        assertEquals("此链接", spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString());
        link.onClick(note);
        Intent browser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(URL), browser.getData());

        // Closing removes the dialog fragment and starts no download service.
        click(dialog, "xinxin_iv_close_dia");
        assertNull(fragment(main, "versionUpdateDialog"));
        assertNull(shadowOf(app()).getNextStartedService());
        // Login still works afterwards, so an optional update does not block the game.
        fromGame("sdkLogin", "");
        dialogView(main, "logindialog");
    }

    @Test
    public void quietUpdateDownloadsWithoutAskingOrInstalling() throws Exception {
        // Type 1 is the quiet update: no dialog, only the service.
        MainActivity main = startWithUpdate(1);
        // The peek method leaves the intent queued, so runStartedService can still take it with
        // getNextStartedService.
        waitFor("the download service to start", () -> shadowOf(app()).peekNextStartedService());
        assertNull(fragment(main, "versionUpdateDialog"));
        ServiceController<XxDownLoadService> service = runStartedService("1");
        completeDownload(new byte[]{'P', 'K'});
        // No install activity follows the quiet download, but the service still stops itself.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void downloadedApkIsOfferedAtOnce() throws Exception {
        // Both steps must return true: the per-test storage has no XxDownload/ yet, so mkdirs
        // creates it and the empty xiaoyou_v2.apk is new. With it present, even type 1 shows the
        // dialog, and cancel stays visible.
        assertTrue(downloadDir().mkdirs() && new File(downloadDir(), "xiaoyou_v2.apk").createNewFile());
        MainActivity main = startWithUpdate(1);
        View dialog = dialogView(main, "versionUpdateDialog");
        assertEquals(TEXT, ((TextView) view(dialog, "xinxin_tv_version_upgrade")).getText().toString());
        assertEquals(View.VISIBLE, view(dialog, "xinxin_tv_cancel").getVisibility());
    }
}
