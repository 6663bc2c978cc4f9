/*
 * Calls LuaJavaBridge as the Lua game would, through JSON commands to callPlatformFunc and through
 * its static getters. It checks the effects on SDKManager, the channel's User, files, preferences,
 * dialogs, toasts and started intents. What the bridge sends to Lua is read from the log.
 * indicatorShown treats any showing ProgressDialog as the activity indicator.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.melmelia.sdk.SDKManager;
import com.quicksdk.User;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The jobs that the Lua game starts through LuaJavaBridge. */
public class LuaBridgeTest extends AppTestBase {

	static boolean indicatorShown() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Only a ProgressDialog that is still showing counts, since the list also holds
			// dialogs shown earlier.
			if (dialog instanceof ProgressDialog && dialog.isShowing()) {
				return true;
			}
		}
		return false;
	}

	static long onLoginCount() {
		return lua().stream().filter(m -> m.startsWith("onLogin|")).count();
	}

	@Test
	public void loginThroughChannelAndLoginServer() throws Exception {
		AppActivity app = startApp();
		login("alice");
		assertEquals("alice", SDKManager.getInstance().getUid());
		assertTrue(SDKManager.getInstance().isBind());
		// The login server's loginKey is the account name, a dot and a UUID, which is why onLogin
		// is matched by the account name and a dot.
		waitFor(() -> lua().stream().anyMatch(m -> m.startsWith("onLogin|alice.")));
		// The token sent to the login server must be the one the channel issued at sign-in.
		assertEquals(SDKManager.getInstance().getToken(), server.lastRequest.getString("token"));
		assertFalse(indicatorShown());
		// The reply's announcement and server list are written as files, and the announcement
		// version 1 is stored under anncVersion.
		assertEquals("Welcome, alice", new String(Files.readAllBytes(new File(app.getFilesDir(), "annc.json").toPath())));
		assertEquals("[{\"id\":1,\"host\":\"127.0.0.1\"}]",
				new String(Files.readAllBytes(new File(app.getFilesDir(), "serverList.json").toPath())));
		assertEquals("1", YileUtil.getStringForKey(app, "anncVersion", "0"));
		// The server builds payurl as the request's centerurl plus pay, so this also shows which
		// centerurl was sent.
		assertEquals("http://127.0.0.1:18080/pay", PlatformSDK.mPayUrl);
	}

	@Test
	public void loginWithServerDownShowsFailureDialog() throws Exception {
		// The server is stopped and nulled so that AppTestBase does not stop it again.
		server.stop();
		server = null;
		startApp();
		login("bob");
		// A failed login request must still hide the indicator and must not tell Lua of a login.
		waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("获取登录数据失败"));
		assertFalse(indicatorShown());
		assertEquals(0, onLoginCount());
	}

	@Test
	public void testLoginWithAndWithoutAccount() throws Exception {
		startApp();
		LuaJavaBridge.callPlatformFunc("{\"func\":\"testlogin\",\"account\":\"carol\"}");
		waitFor(() -> lua().stream().anyMatch(m -> m.startsWith("onLogin|carol.")));
		// An empty account gets an empty loginKey from the server. The indicator shows while the
		// request runs and hides afterwards, and no second onLogin is sent.
		LuaJavaBridge.callPlatformFunc("{\"func\":\"testlogin\",\"account\":\"\"}");
		assertTrue(indicatorShown());
		waitFor(() -> !indicatorShown());
		assertEquals(1, onLoginCount());
	}

	@Test
	public void reloginClearsSdkStateAndTellsLua() throws Exception {
		startApp();
		login("dave");
		// relogin clears uid, token and bind state at once, with no looper run, and its last
		// message to Lua is onChangeAccount|true.
		LuaJavaBridge.callPlatformFunc("{\"func\":\"relogin\"}");
		assertNull(SDKManager.getInstance().getUid());
		assertNull(SDKManager.getInstance().getToken());
		assertFalse(SDKManager.getInstance().isBind());
		assertEquals("onChangeAccount|true", lua().get(lua().size() - 1));
	}

	/**
	 * Builds a submitExtendData command, where subType picks the case and roleId shows which call
	 * the channel kept.
	 */
	static String role(String subType, String roleId) {
		return "{\"func\":\"submitExtendData\",\"subType\":\"" + subType + "\",\"roleId\":\"" + roleId
				+ "\",\"roleName\":\"hero\",\"roleLevel\":\"12\",\"zoneId\":\"3\",\"zoneName\":\"zone3\",\"roleGender\":\"1\","
				+ "\"roleJob\":\"2\",\"roleVip\":\"4\",\"createTime\":\"1700000000\"}";
	}

	@Test
	public void submitExtendDataHandsRoleToChannelOnCreateAndUpdate() throws Exception {
		startApp();
		// subType 2 hands the role over as created and subType 3 as an update, while subType 1
		// leaves the channel's role unchanged.
		LuaJavaBridge.callPlatformFunc(role("2", "r1"));
		assertEquals("r1", User.getInstance().getGameRoleInfo().getGameRoleID());
		assertEquals("12", User.getInstance().getGameRoleInfo().getGameRoleLevel());
		assertTrue(User.getInstance().isRoleCreated());
		LuaJavaBridge.callPlatformFunc(role("3", "r2"));
		assertEquals("r2", User.getInstance().getGameRoleInfo().getGameRoleID());
		assertFalse(User.getInstance().isRoleCreated());
		LuaJavaBridge.callPlatformFunc(role("1", "r3"));
		assertEquals("r2", User.getInstance().getGameRoleInfo().getGameRoleID());
	}

	@Test
	public void alertToastsAndShowExitConfirmFinishes() throws Exception {
		AppActivity app = startApp();
		LuaJavaBridge.callPlatformFunc("{\"func\":\"alert\",\"msg\":\"hello\",\"time\":2}");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		LuaJavaBridge.callPlatformFunc("{\"func\":\"showExit\"}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认现在退出游戏吗？", shadowOf(dialog).getMessage());
		// showExit's dialog finishes the app on its negative button, unlike the SDK's exit dialog,
		// which uses the positive one.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(app.isFinishing());
	}

	@Test
	public void configStringsAndDeviceState() throws Exception {
		AppActivity app = startApp();
		// system_code is a 36-character UUID string, and a second call returns the same value.
		String uuid = LuaJavaBridge.getConfigString("system_code");
		assertEquals(36, uuid.length());
		assertEquals(uuid, LuaJavaBridge.getConfigString("system_code"));
		assertEquals("android", LuaJavaBridge.getConfigString("system_name"));
		// Seven config values are joined with | so that one assertion covers them all. assets_code
		// is empty, hence the trailing |.
		assertEquals("supersy|sy|101|com.game.dzyliugou|1.0.0|1|",
				String.join("|", LuaJavaBridge.getConfigString("platform_name"), LuaJavaBridge.getConfigString("platform_tag"),
						LuaJavaBridge.getConfigString("platform_id"), LuaJavaBridge.getConfigString("app_sku"),
						LuaJavaBridge.getConfigString("version"), LuaJavaBridge.getConfigString("version_code"),
						LuaJavaBridge.getConfigString("assets_code")));
		assertTrue(LuaJavaBridge.getConfigString("device_size").matches("\\d+\\|\\d+"));
		assertEquals("1.0.0", LuaJavaBridge.getVersion());
		assertEquals(1, LuaJavaBridge.getVersionCode());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// getNetState gives 1 for Wi-Fi, 2 for mobile and 0 when no network is active.
		assertEquals(1, LuaJavaBridge.getNetState());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(2, LuaJavaBridge.getNetState());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, LuaJavaBridge.getNetState());

		// existSDCard follows the external storage state, and while storage is mounted the SD card
		// path is an existing directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(LuaJavaBridge.existSDCard());
		assertTrue(new File(LuaJavaBridge.getSDCardPath()).isDirectory());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(LuaJavaBridge.existSDCard());
	}

	@Test
	public void openUrlRestartToastAndIndicator() throws Exception {
		AppActivity app = startApp();
		LuaJavaBridge.openURL("http://127.0.0.1:18080/news");
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1:18080/news", view.getDataString());
		LuaJavaBridge.restartApp();
		assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		LuaJavaBridge.showToast("saved", 1);
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
		// The indicator shows at once and hides at once, with no looper run between the calls.
		LuaJavaBridge.showActivityIndicator("loading");
		assertTrue(indicatorShown());
		LuaJavaBridge.hideActivityIndicator();
		assertFalse(indicatorShown());
	}
}
