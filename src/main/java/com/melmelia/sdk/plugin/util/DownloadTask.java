/*
 * Runs on the thread that ApkUpdater.startDownload creates. It streams the URL into a "download"
 * folder under the app's external files directory, then passes the file to ApkUpdater.installApk
 * using SDKManager's activity. Every path out clears ApkUpdater.downloading so that a later
 * download can start. Any exception also posts DownloadFailedRunnable to the main thread.
 */
package com.melmelia.sdk.plugin.util;

import android.content.Context;
import android.os.Environment;

import com.melmelia.sdk.SDKManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadTask implements Runnable {
    
    final String url;
    final Context context;
    
    DownloadTask(final String url, final Context context) {
        this.url = url;
        this.context = context;
    }
    
    @Override
    public final void run() {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String externalFilesPath = context.getExternalFilesDir(null) + "/";
                String directoryPath = externalFilesPath + "download";
                File directory = new File(directoryPath);
                if (!directory.exists()) {
                    // mkdir creates only this last level, so the external files directory above it
                    // must already exist.
                    directory.mkdir();
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                String apkName = ApkUpdater.extractApkName(url);
                // Used when the URL has no "*.apk" segment; a file already at that path is
                // truncated and overwritten by the stream below.
                if (apkName == null || apkName.trim().length() == 0) {
                    apkName = "no_name.apk";
                }
                File file = new File(directoryPath, apkName);
                FileOutputStream outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                // read returns -1 only at end of stream, so the loop copies the whole body.
                while ((len = inputStream.read(buffer)) >= 0) {
                    outputStream.write(buffer, 0, len);
                }
                // The flag is cleared before the install prompt opens, and the streams are closed
                // only after installApk returns.
                ApkUpdater.downloading = false;
                ApkUpdater.installApk(file, SDKManager.getInstance().getActivity());
                outputStream.close();
                inputStream.close();
            } else {
                // 没有外部存储时不下载，允许之后再次发起
                ApkUpdater.downloading = false;
            }
        } catch (Exception exception) {
            ApkUpdater.downloading = false;
            exception.printStackTrace();
            SDKManager.getInstance().runOnMainThread(new DownloadFailedRunnable(this));
        }
    }
}
