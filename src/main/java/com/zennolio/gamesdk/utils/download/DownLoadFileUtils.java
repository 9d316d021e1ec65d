/*
 * Downloads a URL into a local file and reports progress, success, failure or cancellation through
 * DownLoadFileCallBack. If the file already exists, it resumes from the file's current length with
 * a Range header, and 206 responses are appended. startDownload keeps the callback and the live
 * connection in fields so that stopDownLoad can disconnect it and report a cancel.
 */
package com.zennolio.gamesdk.utils.download;

import android.widget.Toast;

import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadFileUtils {

    /**
     * Content-Length from the first connection, which is -1 when the server sends none.
     */
    private int mFileLength;
    private DownLoadFileCallBack mCallBack;
    /**
     * Kept in a field so stopDownLoad can reach it. It is set to null in the finally block, so a
     * later stop skips the disconnect.
     */
    private HttpURLConnection mConn;

    private void startDownload(String downLoadUrl, File file, DownLoadFileCallBack callBack) {
        mCallBack = callBack;
        int currPos = 0;
        InputStream is = null;
        OutputStream os = null;
        try {
            URL targetUrl = new URL(downLoadUrl);
            mConn = (HttpURLConnection) targetUrl.openConnection();
            mConn.setRequestMethod("GET");
            byte[] buffer = new byte[1024];
            // 获得文件长度
            mFileLength = mConn.getContentLength();
            // getContentLength has already sent the first request, so a new connection must be
            // opened to set the Range header before it connects.
            if (!file.exists()) {
                file.createNewFile();
            } else {
                currPos = (int) file.length();
                URL url = new URL(downLoadUrl);
                mConn = (HttpURLConnection) url.openConnection();
                mConn.setRequestMethod("GET");
                // With 4000 bytes on disk and a length of 10000, the header becomes
                // "bytes=4000-10000".
                mConn.setRequestProperty("Range", "bytes=" + currPos + "-" + mFileLength);
                // Equal lengths mean the file is already complete, so success is reported without
                // reading the second response.
                if (currPos == mFileLength) {
                    mCallBack.downLoadSuccess();
                    return;
                }
            }

            // 获得服务端文件流
            int resCode = mConn.getResponseCode();
            // Any status other than 200 or 206 fails, and a toast built from the SDK's global
            // context asks the user to check the network.
            if (resCode != HttpURLConnection.HTTP_OK && resCode != HttpURLConnection.HTTP_PARTIAL) {
                mCallBack.downLoadFail();
                Toast.makeText(XxBaseInfo.gContext, "请检查网络后重试", Toast.LENGTH_SHORT).show();
            } else {
                is = mConn.getInputStream();
                // A 206 is appended after the bytes already on disk; a 200 carries the whole file and
                // rewrites it from the start.
                if (resCode == HttpURLConnection.HTTP_OK) currPos = 0;
                os = new FileOutputStream(file, resCode == HttpURLConnection.HTTP_PARTIAL);

                int len;
                // read returns -1 at end of stream; only positive counts are written and counted.
                do {
                    len = is.read(buffer);
                    if (len > 0) {
                        os.write(buffer, 0, len);
                        currPos += len;
                        // On a resume, currPos includes the bytes already on disk. For example,
                        // 4000 existing bytes plus a 1024-byte read reports 5024 of 10000.
                        mCallBack.downLoading(mFileLength, currPos);
                    }
                } while (len != -1);

                mCallBack.downLoadSuccess();
            }
        } catch (Exception e) {
            // Failures from the URL, the connection, file creation or the stream all end here as
            // downLoadFail.
            e.printStackTrace();
            mCallBack.downLoadFail();
        } finally {
            if (mConn != null) {
                mConn = null;
            }
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (os != null)
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    public void stopDownLoad() {
        if (mConn != null)
            mConn.disconnect();
        // Cancel is reported whenever a callback has been stored, even when no connection is open.
        if (mCallBack != null)
            mCallBack.downLoadCancel();
    }

    public interface DownLoadFileCallBack {
        void downLoadSuccess();

        void downLoadFail();

        void downLoadCancel();

        /**
         * totalSize is the Content-Length of the first request; currSize is the number of bytes in
         * the file so far.
         */
        void downLoading(int totalSize, int currSize);
    }

}
