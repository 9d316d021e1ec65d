/*
 * Checks rules the app's flows never reach: page callback listeners, per-key view stacks, a
 * loading dialog replaced by the next one, the title button's text size, a missing template, and a
 * resumed download that the server answers in full. The download part drives the private
 * startDownload by reflection against a local HttpServer.
 */
package com.zennolio.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;
import com.zennolio.gamesdk.createpackage.XxCreatePackage;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.utils.download.DownLoadFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** The rules of the page widgets, the file download and the template copy, which no job of the app reaches. */
@RunWith(RobolectricTestRunner.class)
public class WidgetAndFileRulesTest {

    @Test
    @Config(qualifiers = "xxhdpi")
    public void pagesKeepListenersStacksDialogsAndTitleSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The abstract hooks are left empty and no base view is given, so only the listener rules
        // of the base class are exercised.
        XxFrameInnerView page = new XxFrameInnerView(activity) {
            protected void resume(boolean isRefresh, int display) {
            }
            protected void initVariable() {
            }
            protected View getBaseView(LayoutInflater inflater) {
                return null;
            }
            protected void initChildView(View baseView) {
            }
        };
        XxCallbackListener<String> listener = new XxCallbackListener<String>() {
            public void callback(int errorCode, String data) {
            }
        };
        // AddCallBackListener gives back the listener it stored, and tag 1 finds the same object.
        assertSame(listener, page.AddCallBackListener(1, listener, false));
        assertSame(listener, page.getCallBackListenerByTag(1));

        XxManageInnerView manage = new XxManageInnerView(activity, null);
        // Elements under keys 0 and 1 each get their own stack.
        manage.addElement(0, 10);
        manage.addElement(1, 11);
        assertNotSame(manage.getInnerViewStack(0), manage.getInnerViewStack(1));

        XxLoadingDialog loading = new XxLoadingDialog();
        // Showing a second loading dialog dismisses the first.
        Dialog first = loading.showCustomDialogForLoading(activity);
        loading.showCustomDialogForLoading(activity, "加载中...");
        assertFalse(first.isShowing());

        Button left = new XxTitleBar(activity).findViewById(XxUtils.addRInfo("id", "xinxin_title_left_btn_id"));
        assertEquals(XxUtils.dip2px(activity, 16.0F), left.getTextSize(), 0.5f);
    }

    @Test
    public void resumedDownloadAnsweredInFullAndMissingTemplate() throws Exception {
        // Stopping with no download running is done first, on a fresh instance.
        new DownLoadFileUtils().stopDownLoad();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no WXPayEntryActivity template to copy, createPackage writes nothing into the files
        // dir.
        XxCreatePackage.getInstance().createPackage(activity);
        assertFalse(new File(activity.getFilesDir(), "WXPayEntryActivity.java").exists());

        // a server that ignores the Range of a resumed download and sends the whole file
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A 200 with all 6 bytes, not a 206 for the missing range.
            exchange.sendResponseHeaders(200, 6);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("abcdef".getBytes());
            }
        });
        server.start();
        File file = new File(activity.getFilesDir(), "game.apk");
        // Three bytes already on disk make the download a resume from byte 3. The expected
        // "abcdef" rather than "abcabcdef" shows the full answer replaces the partial file instead
        // of being appended.
        Files.write(file.toPath(), "abc".getBytes());
        List<String> events = new ArrayList<>();
        // startDownload is private, so it is reached by reflection.
        Method start = DownLoadFileUtils.class.getDeclaredMethod("startDownload", String.class, File.class,
                DownLoadFileUtils.DownLoadFileCallBack.class);
        start.setAccessible(true);
        try {
            start.invoke(new DownLoadFileUtils(), "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk", file,
                    new DownLoadFileUtils.DownLoadFileCallBack() {
                        public void downLoadSuccess() {
                            events.add("success");
                        }
                        public void downLoadFail() {
                            events.add("fail");
                        }
                        public void downLoadCancel() {
                            events.add("cancel");
                        }
                        public void downLoading(int totalSize, int currSize) {
                            events.add(currSize + "/" + totalSize);
                        }
                    });
        } finally {
            // The server is stopped in finally so its thread and port are freed even when invoke
            // throws.
            server.stop(0);
        }
        assertEquals("abcdef", new String(Files.readAllBytes(file.toPath())));
        // The callbacks have all run by the time invoke returns: one progress event counting the
        // whole body, 6 of 6, then success.
        assertEquals("[6/6, success]", events.toString());
    }
}
