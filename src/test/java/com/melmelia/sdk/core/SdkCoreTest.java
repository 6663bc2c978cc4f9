/*
 * Drives the SDK's init and order callbacks directly with hand-made JSON replies and checks what
 * reaches the notifiers, then checks the order cache's size limit and the SDK's exit dialog. Each
 * notifier call is appended to results in call order, so one asserted list string fixes both the
 * outcomes and their order.
 */
package com.melmelia.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.data.OrderInfo;
import com.melmelia.sdk.notifier.InitNotifier;
import com.melmelia.sdk.notifier.PayNotifier;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppTestBase;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The SDK's init and order branches, the order cache and the SDK's exit. */
public class SdkCoreTest extends AppTestBase {

	final List<String> results = new ArrayList<>();

	@Test
	public void initReportsReplyCodeAndHttpErrorAsFailed() throws Exception {
		// With the local server stopped, the startup init gets no reply, so the test first waits
		// for the failure toast carrying code -1 and only then installs its own notifier.
		server.stop();
		server = null;
		AppActivity app = startApp();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("初始化失败: -1"));

		SuperSYSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				results.add("success");
			}

			@Override
			public void onFailed(String code, String message) {
				results.add(code + " " + message);
			}
		});
		// A reply with code 3 goes to onFailed with the reply's msg, and a reply with code 1 goes
		// to onSuccess, as the asserted list shows.
		new InitCallback(InitManager.getInstance(), app).onSuccessCall(new JSONObject("{\"code\":3,\"msg\":\"unknown product\"}"));
		new InitCallback(InitManager.getInstance(), app).onSuccessCall(new JSONObject("{\"code\":1,\"msg\":\"ok\"}"));
		assertEquals("[3 unknown product, success]", results.toString());
	}

	@Test
	public void orderRepliesThatFailReachThePayNotifier() throws Exception {
		AppActivity app = startApp();
		OrderInfo order = new OrderInfo();
		order.setCpOrderID("cp1");
		OrderCallback callback = new OrderCallback(OrderManager.getInstance(), order, app, null, new PayNotifier() {
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
				results.add("paid " + sdkOrderID);
			}

			@Override
			public void onFailed(String cpOrderID, String message, String trace) {
				results.add(cpOrderID + " " + trace);
			}
		});
		// Each call takes one failure branch: code 0, code 1 without orderID, an HTTP error, and a
		// good order whose sw flag is 1. Each branch gives onFailed with cp1 and the trace text in
		// the assertion.
		callback.onSuccessCall(new JSONObject("{\"code\":0,\"data\":{\"orderID\":\"o1\",\"amount\":\"6\"}}"));
		callback.onSuccessCall(new JSONObject("{\"code\":1,\"data\":{\"amount\":\"6\"}}"));
		callback.onErrorCall("refused");
		callback.onSuccessCall(new JSONObject("{\"code\":1,\"data\":{\"orderID\":\"o2\",\"amount\":\"6\",\"sw\":1}}"));
		idle();
		assertEquals("[cp1 create order fail, cp1 order back params error, cp1 http call error, cp1 no SYSWPay]",
				results.toString());
	}

	@Test
	public void orderCacheKeepsTheNewestFour() {
		OrderManager orders = OrderManager.getInstance();
		// Five orders go in and only the oldest, cache1, is dropped, so the cache holds the newest
		// four.
		for (int i = 1; i <= 5; i++) {
			orders.addOrder("cache" + i, new OrderInfo());
		}
		assertNull(orders.getOrder("cache1"));
		for (int i = 2; i <= 5; i++) {
			assertNotNull(orders.getOrder("cache" + i));
		}
	}

	@Test
	public void sdkExitConfirmFinishesTheActivity() {
		AppActivity app = startApp();
		// Exit shows a confirm dialog, and its positive button must finish the activity.
		SuperSYSDK.getInstance().exit(app);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(app.isFinishing());
	}
}
