/*
 * Asks the server whether a client update exists and routes the answer either to a prompt or to a
 * download. checkVersion stores the Activity in the shared context field and posts a forcedUpdate
 * request. When data.update is 1, types 2 and 3 show VersionUpdateDialog, and type 1 starts
 * XxDownLoadService at once. startDownLoad and showUpdateView both use the stored Activity, so
 * checkVersion must run first.
 */
package com.zennolio.gamesdk.versionupdate.versionupdates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.versionupdate.bean.VersionUpdateBean;
import com.zennolio.gamesdk.versionupdate.service.XxDownLoadService;

import java.io.File;

public class VersionUpdateManager {
    private static VersionUpdateManager defaultInstance;
    private Activity context;

    /**
     * Lazily creates the shared instance, re-checking inside a lock on the class so the lock is
     * only taken while the instance is still null.
     */
    public static VersionUpdateManager getDefault() {
        if (defaultInstance == null) {
            synchronized (VersionUpdateManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new VersionUpdateManager();
                }
            }
        }
        return defaultInstance;
    }

    public void checkVersion(Activity context) {
        this.context = context;
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("forcedUpdate").build().execute(new Callback<VersionUpdateBean>(VersionUpdateBean.class) {
            // Request failures are ignored, so nothing is shown and no download starts.
            @Override
            protected void onError(int ret, String msg) {
            }

            @Override
            protected void onNext(VersionUpdateBean versionUpdateBean) {

                // Any exception in this block, such as one from a null data object, is only
                // printed, so a malformed reply shows nothing.
                try {
                    // Only update == 1 leads to action; other values, or types other than 1, 2 and
                    // 3, do nothing.
                    if (versionUpdateBean.getData().getUpdate() == 1) {
                        if (versionUpdateBean.getData().getType() == 2 || versionUpdateBean.getData().getType() == 3) {
                            showUpdateView(versionUpdateBean);
                        } else if (versionUpdateBean.getData().getType() == 1) {
                            startDownLoad(versionUpdateBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Type 1 path: the service is started first. Afterwards, if a file named after the URL's last
     * path segment already exists in the public XxDownload directory, the prompt is shown as type
     * 2.
     */
    public void startDownLoad(VersionUpdateBean versionUpdateBean) {
        Intent intent = new Intent(context, XxDownLoadService.class);
        intent.putExtra("downloadTaskId", versionUpdateBean.getData().getUrl());
        intent.putExtra("downloadTaskType", versionUpdateBean.getData().getType() + "");
        context.startService(intent);
        if (!TextUtils.isEmpty(versionUpdateBean.getData().getUrl())) {
            String apkName = null;
            try {
                // Takes the text after the last slash, so a/b/game.apk gives game.apk; with no
                // slash, lastIndexOf returns -1 and the whole URL is used.
                apkName = versionUpdateBean.getData().getUrl().substring(versionUpdateBean.getData().getUrl().lastIndexOf("/") + 1, versionUpdateBean.getData().getUrl().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(apkName)) {
                // The public XxDownload directory on external storage is where an earlier download
                // is looked for by file name.
                apkDownloadDir = Environment.getExternalStoragePublicDirectory("/" + "XxDownload" + "/");
                if (apkDownloadDir != null) {
                    if (!apkDownloadDir.exists()) {
                        apkDownloadDir.mkdirs();
                    }
                    File[] files = apkDownloadDir.listFiles();
                    // listFiles returns null when the path is not a readable directory, and then
                    // the scan is skipped.
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            String name = files[i].getName();
                            if (apkName.equals(name)) {
                                // Changing the type to 2 makes the prompt optional, since only
                                // type "3" hides close and cancel in VersionUpdateDialog.
                                versionUpdateBean.getData().setType(2);
                                showUpdateView(versionUpdateBean);
                                // Stops at the first matching name, so the prompt is shown at most
                                // once per call.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the argument bundle that VersionUpdateDialog reads, with the type turned into a
     * string such as "2", and shows the dialog through the stored Activity's fragment manager.
     */
    public void showUpdateView(VersionUpdateBean versionUpdateBean) {
        VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putString(VersionUpdateDialog.UPDATETIP, versionUpdateBean.getData().getText());
        bundle.putString(VersionUpdateDialog.DOWNLOADPATH, versionUpdateBean.getData().getUrl());
        bundle.putString(VersionUpdateDialog.UPDATETYPE, versionUpdateBean.getData().getType() + "");
        versionUpdateDialog.setArguments(bundle);
        versionUpdateDialog.show(context.getFragmentManager(), "versionUpdateDialog");
    }

    /**
     * APK 下载目录
     */
    private File apkDownloadDir;
}
