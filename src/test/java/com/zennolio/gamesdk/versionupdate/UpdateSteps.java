package com.zennolio.gamesdk.versionupdate;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.zalvaro.xiaoyou.MainActivity;
import com.zennolio.gamesdk.versionupdate.service.XxDownLoadService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.StubServers;

import static com.zalvaro.xiaoyou.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The version update tests' steps: the start with the stand-in offering versionCode 2 (the app is 1), and the
 * system's side of a download (running the service the app started, finishing the DownloadManager's task).
 * Tests using it run with ShadowDeviceStorage.
 */
final class UpdateSteps {
    /**
     * completeDownload expects the request for this URL to target XxDownload/xiaoyou_v2 and the
     * app to rename it to xiaoyou_v2.apk. downloadedApkIsOfferedAtOnce relies on the same name.
     */
    static final String URL = "https://image.sdkhost-a.example/apk/xiaoyou_v2.apk";
    static final String TEXT = "1.1版本：新增活动，修复若干问题";

    private UpdateSteps() {
    }

    /** The APK's place: XxDownload/ on external storage. */
    static File downloadDir() {
        return Environment.getExternalStoragePublicDirectory("/XxDownload/");
    }

    /** From the start with the stand-in answering forcedUpdate with an update of this type. */
    static MainActivity startWithUpdate(int type) {
        prepare(true);
        // the system's downloads provider (DownloadManagerUtils asks whether it is enabled)
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        // This is installed before startGame, because the update flow runs from the start's init
        // answer and checks for this package then.
        shadowOf(app().getPackageManager()).installPackage(downloads);
        // versionCode 2 against the app's 1 makes this an update. In these tests type 1 is the
        // quiet update, 2 the optional one and 3 the forced one.
        StubServers.setForcedUpdate(2, type, URL, TEXT);
        return startGame();
    }

    /** Runs the download service as the system runs the one the app started, checking what it was given. */
    static ServiceController<XxDownLoadService> runStartedService(String type) {
        // getNextStartedService removes the intent it returns, so each started service can be run
        // only once.
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(XxDownLoadService.class.getName(), intent.getComponent().getClassName());
        // The extra named downloadTaskId carries the download URL itself.
        assertEquals(URL, intent.getStringExtra("downloadTaskId"));
        assertEquals(type, intent.getStringExtra("downloadTaskType"));
        // onCreate runs before onStartCommand (start id 1), in the order the system would use.
        return Robolectric.buildService(XxDownLoadService.class, intent).create().startCommand(0, 1);
    }

    /**
     * The system's DownloadManager finishes the one download of URL, asked for into XxDownload/: writes the
     * file where the request asked, marks it successful and broadcasts ACTION_DOWNLOAD_COMPLETE. Checks the
     * app renamed it and returns the APK.
     */
    static File completeDownload(byte[] content) throws Exception {
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        long id;
        // Exactly one download must be queued, so a second enqueue of the same update fails here.
        try (Cursor c = dm.query(new DownloadManager.Query())) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals(Uri.parse(URL), shadowOf(request).getUri());
        File target = new File(shadowOf(request).getDestination().getPath());
        assertEquals(new File(downloadDir(), "xiaoyou_v2"), target);
        // ShadowDownloadManager only records the request, so the bytes are written here, where the
        // request asked.
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(content);
        }
        // The status is set before the broadcast, so a status query from the app's receiver finds
        // the download finished.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // setPackage limits the broadcast to this app's receivers.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(app().getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Receivers run on the main looper; idling it lets the app rename the file before the
        // checks below.
        ShadowLooper.idleMainLooper();
        File apk = new File(downloadDir(), "xiaoyou_v2.apk");
        assertFalse(target.exists());
        assertTrue(apk.exists());
        return apk;
    }
}
