/*
 * Static helpers: a persisted device UUID, toasts, opening URLs, network type, one shared progress
 * dialog, app version info, restart, APK install, external storage paths, and a string store in
 * the private YileUtil shared preferences that getUUID also uses.
 */
package org.cocos2dx.lua;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.melmelia.sdk.plugin.util.ApkUpdater;

import java.io.File;
import java.util.UUID;

public class YileUtil {

	/**
	 * One dialog at a time; hide sets it back to null, so the next show builds a new one with the
	 * context given then.
	 */
	private static ProgressDialog progressDialog;

	// 设备唯一标识：第一次生成后保存
	public static String getUUID(Context context) {
		// An empty stored value counts as missing, so a random UUID is made and saved; later calls
		// return the saved one until the app's data is cleared.
		String uuid = getStringForKey(context, "uuid", "");
		if (uuid.isEmpty()) {
			uuid = UUID.randomUUID().toString();
			setStringForKey(context, "uuid", uuid);
		}
		return uuid;
	}

	public static void showToast(Context context, String msg, int delay) {
		// A delay above 2 picks the long duration; 0, as AppActivity passes, gives the short one.
		Toast.makeText(context, msg, delay > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void openURL(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static String getSystemName() {
		return "android";
	}

	// 0 无网络, 1 wifi, 2 移动网络
	public static int getNetState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any connected type other than Wi-Fi, such as ethernet, is reported as 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public static void showActivityIndicator(Context context, String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public static void hideActivityIndicator(Context context) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is always installed, so this is rethrown unchecked rather than
			// handled.
			throw new IllegalStateException(e);
		}
	}

	public static String getVersion(Context context) {
		return getPackageInfo(context).versionName;
	}

	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	// 重新打开启动页
	public static void restartApp(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// CLEAR_TASK with NEW_TASK drops the current task's activities before the launch activity
		// starts.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	public static void installApk(Context context, String apkpath) {
		ApkUpdater.installApk(new File(apkpath), context);
	}

	public static boolean existSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getStringForKey(Context context, String key, String defaultValue) {
		return context.getSharedPreferences("YileUtil", Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	public static void setStringForKey(Context context, String key, String value) {
		context.getSharedPreferences("YileUtil", Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
