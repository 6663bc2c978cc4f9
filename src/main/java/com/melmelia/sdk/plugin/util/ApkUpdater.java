/*
 * Downloads an APK in the background and then opens the system installer for it. startDownload
 * sets the shared downloading flag and runs a DownloadTask on a new thread; that task clears the
 * flag and passes the finished file to installApk. extractApkName supplies the file name. From
 * Android N on, installApk uses a FileProvider content URI. From O on, if unknown-source installs
 * are not yet allowed, it keeps the file in apkFile and posts InstallPermissionRunnable to the
 * main thread instead of launching.
 */
package com.melmelia.sdk.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.melmelia.sdk.SDKManager;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApkUpdater {

	/**
	 * Set by startDownload and cleared by DownloadTask on every exit path; while it is true,
	 * further startDownload calls return without doing anything.
	 */
	static boolean downloading = false;

	public static File apkFile;

	public static void startDownload(final String url, final Context context) {
		if (downloading) {
			return;
		}
		downloading = true;
		Toast.makeText(context, "开启后台下载", Toast.LENGTH_SHORT).show();
		Thread thread = new Thread(new DownloadTask(url, context));
		thread.start();
	}

	public static String extractApkName(String url) {
		Pattern pattern = Pattern.compile("[\\w]+[\\.]((?i)apk)");
		Matcher matcher = pattern.matcher(url);
		if (matcher.find()) {
			return matcher.group();
		} else {
			return null;
		}
	}

	public static void installApk(File file, Context context) {
		if (file == null || !file.exists()) {
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
				// The installer runs in another process and can only open the content URI if it is
				// granted read access.
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				Uri uri;
				try {
					uri = FileProvider.getUriForFile(context, context.getPackageName()+".fileprovider", file);
				} catch (Exception e) {
					SDKManager.getInstance().runOnMainThread(new InstallFailedRunnable(context));
					e.printStackTrace();
					return;
				}

				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				// 尚未允许安装未知来源应用时，记下安装包并交由主线程处理
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
					apkFile = file;
					SDKManager.getInstance().runOnMainThread(new InstallPermissionRunnable(context));
					return;
				}
			} else {
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// Launches only when some activity handles the intent, so no ActivityNotFoundException
			// is thrown.
			if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
				context.startActivity(intent);
			}
		} catch (Throwable exception) {
			exception.printStackTrace();
		}
	}
}
