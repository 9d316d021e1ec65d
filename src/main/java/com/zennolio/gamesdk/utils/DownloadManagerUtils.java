/*
 * Downloads a file from a URL with the system DownloadManager into a public external folder, then
 * opens the package installer for it. startDown derives the file name and reuses an earlier
 * finished download if SPUtils has one recorded. Otherwise it hands the URL to a browser when the
 * system download provider is disabled, or enqueues a task and persists the task id. The broadcast
 * receiver that startDown registers calls checkStatus on each completion broadcast. On success
 * checkStatus records the result, restores the file name, installs, unregisters and notifies the
 * listener. All fields of the single shared instance describe the most recent startDown call.
 */
package com.zennolio.gamesdk.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.statistics.util.ToastUtils;

import java.io.File;

public class DownloadManagerUtils {

    /**
     * "1" means download only; checked by installApk.
     */
    private String downloadType;

    /**
     * Persisted under DOWNLOADTASKTAG; the stored default is 0 when no task was ever enqueued.
     */
    private long downloadTaskId;

    private String downloadApkPath;

    private File downloadDir;

    private DownloadManager downloader;

    private Context appContext;

    private String apkName;

    public static final String DOWNLOADTASKTAG = "downloadTaskId";// 下载标签

    public static final String DOWNLOADTASKTYPE = "downloadTaskType";

    private DownloadListener downloadListener;


    public static final String StoragePublicDirectory = "/XxDownload/";// 文件路径

    /**
     * volatile makes the double-checked lock in getInstance hand other threads a fully constructed
     * instance.
     */
    private static volatile DownloadManagerUtils sAppUpgradeManager;

    public static DownloadManagerUtils getInstance() {
        if (null == sAppUpgradeManager) {
            synchronized (DownloadManagerUtils.class) {
                if (null == sAppUpgradeManager) {
                    sAppUpgradeManager = new DownloadManagerUtils();
                }
            }
        }
        return sAppUpgradeManager;
    }

    /**
     * 开始下载APP
     *
     * @param apkUrl       下载的url
     * @param downloadType 下载类型，为"1"时下载完成后不安装
     */
    public void startDown(Context context, String apkUrl, String downloadType, DownloadListener downloadListener) {
        // These fields are overwritten on every call, so a second startDown before the first
        // finishes makes checkStatus and installApk act on the newer request.
        this.appContext = context;
        this.downloadListener = downloadListener;
        this.downloadType = downloadType;
        // An empty URL does nothing at all, and the listener is not called.
        if (!TextUtils.isEmpty(apkUrl)) {
            try {
                //计算出安装文件名
                apkName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1, apkUrl.length());

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(apkName)) {
                // 获取的安装目录
                downloadDir = Environment.getExternalStoragePublicDirectory(StoragePublicDirectory);
                // No usable public directory: finish immediately without downloading.
                if (downloadDir == null) {
                    downloadListener.onDownloadFinish();
                    return;
                } else {
                    if (!downloadDir.exists()) { //判断路径是否存在
                        downloadDir.mkdirs();
                    }
                    downloadApkPath = downloadDir.getPath() + apkName;
                    //  如果下载任务已经存在，直接安装，不进行二次下载
                    downloadTaskId = (long) SPUtils.get(appContext, DOWNLOADTASKTAG, new Long(0));
					boolean downloadTaskStatus = (boolean) SPUtils.get(appContext, apkName+downloadTaskId, false);
                    File[] files = downloadDir.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            String fileName = files[i].getName();
                            // Reuse needs both a file already under its final name and the success
                            // flag, so a download still saved without its ".apk" suffix is not
                            // taken as finished.
                            if (apkName.equals(fileName) && downloadTaskStatus) {
                                installApk();
                                downloadListener.onDownloadFinish();
                                return;
                            }
                        }
                    }
                    try {
                        // 注册下载状态监听
                        registerDownloadStatus();
                        // Asks whether the system download provider package is disabled, in which
                        // case DownloadManager cannot be used.
                        int state = appContext.getPackageManager().
                                getApplicationEnabledSetting(("com.android.providers.downloads"));
                        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                            // 系统下载器不可用时交给浏览器下载
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setData(Uri.parse(apkUrl));
                            appContext.startActivity(intent);
                        } else {
                            // 重用DownloadManager对象
                            if (downloader == null) {
                                downloader = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
                            }

                            // If the previously stored task is still running, pending or paused, a
                            // toast is shown and no duplicate task is enqueued; the listener is
                            // not called on this path.
                            DownloadManager.Query query = new DownloadManager.Query();
                            query.setFilterById(downloadTaskId);
                            Cursor cur = downloader.query(query);
                            if (cur.moveToFirst()) {
                                int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
                                int status = cur.getInt(columnIndex);
                                if (DownloadManager.STATUS_RUNNING == status || DownloadManager.STATUS_PENDING == status
                                        || DownloadManager.STATUS_PAUSED == status) {
                                    cur.close();
                                    ToastUtils.toastShow(appContext, "后台正在下载中，无需重复下载");
                                    return;
                                }
                            }
                            cur.close();
                            // 后台下载
                            DownloadManager.Request task = new DownloadManager.Request(
                                    Uri.parse(apkUrl));
                            //设置文件类型
                            task.setVisibleInDownloadsUi(true);
                            task.setMimeType("application/vnd.android.package-archive");
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {  //如果大于11级  显示下载通知
                                task.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            }
                            if (apkName.contains(".apk")) {
                                // While downloading, the file is saved without its last four
                                // characters, e.g. "game.apk" becomes "game", so an unfinished
                                // file never matches the reuse check; checkStatus renames it back.
                                task.setDestinationUri(Uri.fromFile(new File(downloadDir, apkName.substring(0, apkName.length() - 4))));  //文件保存地址
                            } else {
                                task.setDestinationUri(Uri.fromFile(new File(downloadDir, apkName)));  //文件保存地址
                            }
                            // The new id is persisted so that the next startDown and checkStatus
                            // query this task.
                            downloadTaskId = downloader.enqueue(task);   //开始下载APP
                            SPUtils.put(appContext, DOWNLOADTASKTAG, downloadTaskId);
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage());
                        e.printStackTrace();
                    }
                }
            } else {
                downloadListener.onDownloadFinish();
            }
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // DownloadManager sends this broadcast for every completed download, not only this
            // one, so checkStatus filters by downloadTaskId.
            checkStatus();
        }
    };

    /**
     * 注册 下载状态监听
     */
    private void registerDownloadStatus() {
        // 注册接受下载完成状态
        if (appContext != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            appContext.registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * 下载到本地后执行安装
     */
    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadTaskId);
        Cursor cursor = downloader.query(query);
        // An id with no row (unknown task) leaves everything unchanged.
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:

					// Sets the flag that the reuse check in startDown reads.
					SPUtils.put(appContext, apkName+downloadTaskId, true);
                    //整个下载进程结束
                    if (apkName.contains(".apk")) {
                        String apkFileName = apkName.substring(0, apkName.length() - 4);
                        File apkFile = new File(Environment.getExternalStoragePublicDirectory(StoragePublicDirectory), apkFileName);
                        if (apkFile.exists()) {
                            apkFile.renameTo(new File(Environment.getExternalStoragePublicDirectory(StoragePublicDirectory), apkName));
                        }
                    }
                    // Order: rename before install, so the installer sees the final name;
                    // unregister before notifying, so no further broadcasts reach this receiver.
                    installApk();
                    appContext.unregisterReceiver(mReceiver);
                    if (downloadListener != null) {
                        downloadListener.onDownloadFinish();
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    ToastUtils.toastShow(appContext, "下载失败");
                    appContext.unregisterReceiver(mReceiver);
                    if (downloadListener != null) {
                        downloadListener.onDownloadFinish();
                    }
                    break;
                // Other states leave the receiver registered so that a later broadcast can still
                // finish the task.
                default:
                    break;
            }
        }
        cursor.close();
    }

    /**
     * 安装下载的文件
     */
    public void installApk() {
        try {
            // downloadApkPath is only tested for emptiness; the file actually installed is
            // resolved from the public download folder plus apkName.
            if (!TextUtils.isEmpty(downloadType) && downloadType.equals("1")) {
                // 仅下载，不安装
            } else if (TextUtils.isEmpty(downloadApkPath)) {
                ToastUtils.toastShow(appContext, "APP安装文件不存在或已损坏");
            } else {
                File file = new File(Environment.getExternalStoragePublicDirectory(StoragePublicDirectory), apkName);
                if (!file.exists()) {
                    ToastUtils.toastShow(appContext, "APP安装文件不存在或已损坏");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    String pkg = CommonFunctionUtils.getApkPkg(appContext);// 包名
                    LogUtil.i("app package is: " + pkg);
                    Uri apkUri = FileProvider.getUriForFile(appContext, pkg + ".xinxin.fileProvider", file);    //内容提供者主机名
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    //此处是在url中拿到的应用名称
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                appContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after a finished or failed download, on reuse of an earlier file, or when there is no
     * directory or file name; not on the browser, already-running or exception paths.
     */
    public interface DownloadListener {
        void onDownloadFinish();
    }
}
