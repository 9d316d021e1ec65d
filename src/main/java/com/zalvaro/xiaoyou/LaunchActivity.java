/*
 * Launcher screen that registers with the SDK on create and checks storage permission on Android
 * 6+, requesting the permission set through the SDK when it is missing. Once permission is held or
 * granted, startGame opens MainActivity after a short delay and finishes this screen. The back key
 * asks for confirmation before the process exits. Separate helpers build a local cache folder from
 * the game page URL, and unzip extracts an archive beside itself before starting the game.
 */
package com.zalvaro.xiaoyou;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;
import com.zalvaro.utils.UiHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LaunchActivity extends Activity {

    private ProgressBar progressBar;
    private TextView labPB;

    private int fileSize = 0;
    private final String gameUrl = "http://203.0.113.10/h5/game_xy/test.html";
    private int mCount = 0;

    private final String preloadPath = "/sdcard/egretGame/";
    private final String zipUrl = "http://203.0.113.10/h5/game_xy/game.zip";
    /**
     * Only the first entry is checked in onCreate; the whole array is passed when requesting.
     */
    private static String[] permissions = { //需要application 中声明的权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    private Context mContext;
    private Activity mActivity;

    private void downloadGameRes(String url, String downDir) {
        System.out.println("下载文件");
        String savePath = downDir + "game" + "." + "zip";
    }

    private static String getFileDirByUrl(String urlStr) {
        String folderName = urlStr.substring(0, urlStr.lastIndexOf('/') + 1);
        folderName = folderName.replaceFirst("://", "/");
        folderName = folderName.replace(":", "#0A");
        return folderName;
    }

    private void preloadGame() {
        // The folder mirrors the page URL under the preload root, so each host, port and path gets
        // its own folder.
        String dir = preloadPath + getFileDirByUrl(gameUrl);
        File path = new File(dir);
        if (!path.exists()) {
            path.mkdirs();
            System.out.println("创建文件夹" + path.toString());
        }

        downloadGameRes(zipUrl, dir);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        progressBar = findViewById(R.id.progressBar);
        labPB = findViewById(R.id.labPB);

        mContext = this;
        mActivity = this;
        XxAPI.getInstance().onLauncherCreate(this);

        // Runtime permissions exist only from Android 6.0 (M); older versions grant them at
        // install, so the game starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cp = checkSelfPermission(permissions[0]);

            if (cp != PackageManager.PERMISSION_GRANTED) {
                requestGamePermissions();
            } else {
                startGame();
            }
        } else {
            startGame();
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
            // Back is consumed (returns true) and replaced by a confirmation dialog; Yes ends the
            // whole process with System.exit rather than finishing the activity, and No leaves
            // everything as is.
            UiHelper.showQuestionDialog(this, getResources().getString(R.string.app_name), " 是否退出游戏?", new UiHelper.OnClickYesListener() {
                @Override
                public void onClickYes() {
                    System.exit(0);
                }
            }, new UiHelper.OnClickNoListener() {
                @Override
                public void onClickNo() {
                }
            });
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes intents delivered to this existing instance on to the SDK.
        XxAPI.getInstance().onLauncherNewIntent(intent);
    }

    private void requestGamePermissions() {
        // Besides onRequestPermissionsResult, this hasPermission callback is the other route to
        // startGame after a request.
        XxAPI.getInstance().requestPermissions(mActivity,permissions, new XxPermissionCallbackAdapter() {
            @Override
            public void hasPermission() {
                startGame();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results carrying the SDK's request code are handed to it; other codes are ignored
        // and never start the game.
        if(requestCode==XxAPI.PERMISSIONS_REQUEST){//注意此处requestCode要和自己申请是的请求码一致
            // Only the overridden onPermissionsGranted starts the game; whether it fires is
            // decided by the SDK from grantResults.
            XxAPI.getInstance().onPermissionsResult(this, requestCode, permissions, grantResults,new XxPermissionCallbackAdapter() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms) {
                    startGame();
                }
            });
        }
    }

    private void startGame() {
        // The Handler posts to the calling thread's looper; after 500 ms MainActivity opens and
        // finish removes the launcher, so back from the game does not return here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(mActivity, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 500);
    }

    private void unzip(File zipFile) {
        ZipInputStream inZip;
        // Entries are extracted into the folder that holds the archive.
        String unzipPath = zipFile.getParent() + "/";
        try {
            inZip = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile.getAbsolutePath())));
            ZipEntry zipEntry;
            String szName = "";
            while ((zipEntry = inZip.getNextEntry()) != null) {

                try {
                    byte[] buffer = new byte[4096];
                    int size;
                    szName = zipEntry.getName();
                    szName = unzipPath + szName;
                    File temp = new File(szName);
                    File tempParent;

                    // skip entries that would land outside the target directory
                    if (!temp.getCanonicalPath().startsWith(new File(unzipPath).getCanonicalPath() + File.separator)) {
                        continue;
                    }

                    // Directory entries end with a slash; they are only created, and no data is
                    // written.
                    if (szName.endsWith("/")) {
                        temp.mkdirs();
                        continue;
                    }
                    // Parents are created for file entries whose directory entries are absent or
                    // come later in the archive.
                    tempParent = new File(temp.getParent());
                    if (!tempParent.exists()) {
                        tempParent.mkdirs();
                    }
                    BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(temp), 4096);
                    // ZipInputStream returns -1 at the end of the current entry, not of the
                    // archive, so this loop copies exactly one entry.
                    while ((size = inZip.read(buffer, 0, 4096)) != -1) {
                        out.write(buffer, 0, size);
                    }
                    out.flush();
                    out.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A failure on any entry aborts the whole extraction: the archive is not
                    // deleted and startGame is not reached.
                    return;
                }
            }
            inZip.close();
            // Deleted only after every entry was processed without an exception.
            zipFile.delete();

            // Views must be touched on the main thread, so the label change and startGame are
            // posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("解压文件完成");
                    labPB.setText("进入游戏");
                    startGame();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
