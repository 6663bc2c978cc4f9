/*
 * Cocos2d-x main activity that registers the game's notifiers with SuperSYSDK, starts it, and asks
 * for storage permission in onCreate. Init and pay results become toasts, login goes to
 * PlatformSDK.onLogin and logout to PlatformSDK.reloginSDK. The permission answer clears
 * isCheckPermission and calls LuaJavaBridge, and doSdkLoginInit starts the channel login.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.os.Bundle;

import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.notifier.InitNotifier;
import com.melmelia.sdk.notifier.LoginNotifier;
import com.melmelia.sdk.notifier.LogoutNotifier;
import com.melmelia.sdk.notifier.PayNotifier;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

	/**
	 * Set in onCreate so static callers can reach the activity; it keeps the most recently created
	 * one.
	 */
	public static AppActivity instance;

	// 等待存储权限的回答时为 true
	private boolean isCheckPermission = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		SuperSYSDK sdk = SuperSYSDK.getInstance();
		sdk.setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				YileUtil.showToast(AppActivity.this, "初始化成功", 0);
			}

			@Override
			public void onFailed(String code, String message) {
				YileUtil.showToast(AppActivity.this, "初始化失败: " + code + " " + message, 0);
			}
		});
		sdk.setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(String uid, String token) {
				PlatformSDK.onLogin(uid, token);
			}
		});
		sdk.setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				PlatformSDK.reloginSDK(AppActivity.this);
			}
		});
		sdk.setPayNotifier(new PayNotifier() {
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
				YileUtil.showToast(AppActivity.this, "支付成功", 0);
			}

			@Override
			public void onFailed(String cpOrderID, String message, String trace) {
				YileUtil.showToast(AppActivity.this, "支付失败: " + trace, 0);
			}
		});
		// Called after every notifier is set, since SuperSYSDK reads them when channel events
		// arrive.
		sdk.init(this);

		// Lua 经 getSDCardPath 使用外部存储，需要存储权限
		requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Cleared on any answer, granted or not, so the flag only tracks whether the request is
		// still pending.
		isCheckPermission = false;
		LuaJavaBridge.setPlatfromListenerEnd();
	}

	public boolean getIsCheckPermission() {
		return isCheckPermission;
	}

	public void doSdkLoginInit() {
		SuperSYSDK.getInstance().login(this);
	}
}
