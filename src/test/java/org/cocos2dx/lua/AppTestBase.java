/*
 * Starts a local HTTP server before each test and stops it afterwards, unless a test has already
 * stopped it and set the field to null. startApp builds AppActivity and wires LuaJavaBridge as the
 * engine would. login drives the channel's sign-in dialog, and waitFor polls while running the
 * main looper. Messages sent to Lua are read back from the log tag Lua.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/** Runs each test with the stand-in servers up, and starts the app as the engine and Lua do. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start();
	}

	@After
	public void stopServer() {
		// The field is null when a test stopped the server itself to simulate it being down.
		if (server != null) {
			server.stop();
		}
	}

	/** AppActivity created, Lua's listener set and the storage permission answered. */
	protected static AppActivity startApp() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// the bridge keeps its context and listener in statics, which outlive one test's app
		LuaJavaBridge.mContext = activity;
		// The listener is cleared first so that no id kept from an earlier test remains before 1
		// is set.
		LuaJavaBridge.platformListener = 0;
		LuaJavaBridge.setPlatfromListener(1);
		// Answers request code 1 with a granted storage permission, as if the player had allowed
		// it.
		activity.onRequestPermissionsResult(1, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		return activity;
	}

	/** Signs in through the channel stand-in's dialog, as a player types an account name. */
	protected static void login(String account) {
		LuaJavaBridge.callPlatformFunc("{\"func\":\"login\"}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(account);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper run until the condition holds, for up to ten seconds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		// Sleeping between looper runs gives background threads, such as HTTP calls, time to post
		// their results.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			idle();
			Thread.sleep(10);
		}
		// The condition is checked once more, so a timeout fails the test instead of passing
		// silently.
		assertTrue(condition.getAsBoolean());
	}

	/** What the Lua side received, in order. */
	protected static List<String> lua() {
		List<String> received = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
			received.add(item.msg);
		}
		return received;
	}
}
