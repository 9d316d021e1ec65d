/*
 * Started service that passes the download URL and type from each start intent to
 * DownloadManagerUtils, and stops itself when the download listener reports that it has finished.
 * It returns no binder, so clients can only start it, not bind to it. Callers put the values under
 * the downloadTaskId and downloadTaskType extras.
 */
package com.zennolio.gamesdk.versionupdate.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zennolio.gamesdk.utils.DownloadManagerUtils;

public class XxDownLoadService extends Service {
    private String downloadUrl;
    private String downloadType;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can be handed a null intent, and then no download is started.
        if(intent!=null){
            downloadUrl=intent.getStringExtra("downloadTaskId");
            downloadType=intent.getStringExtra("downloadTaskType");
            DownloadManagerUtils.getInstance().startDown(this, downloadUrl, downloadType,new DownloadManagerUtils.DownloadListener() {
                @Override
                public void onDownloadFinish() {
                    // stopSelf with no id stops the service even if other start commands are still
                    // running.
                    stopSelf();
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
