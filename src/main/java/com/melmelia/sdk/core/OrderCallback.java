/*
 * Handles the server reply to an order-creation request posted by `OrderManager.createOrder`. A
 * reply with code 1 and data containing `orderID` and `amount` is recorded in `OrderManager` and
 * rebinds the activity. It then schedules either `SwPayRunnable` or `PayRunnable` on the main
 * thread, depending on the "sw" value. Every other reply, and any HTTP error, is reported to the
 * `PayNotifier` as a failure keyed by the game's `cpOrderID`. JSON type errors are rethrown
 * unwrapped instead of being reported.
 */
package com.melmelia.sdk.core;

import android.app.Activity;

import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.data.GameRoleInfo;
import com.melmelia.sdk.data.OrderInfo;
import com.melmelia.sdk.http.HttpResultCallback;
import com.melmelia.sdk.notifier.PayNotifier;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderCallback implements HttpResultCallback {

	/**
	 * The callback passes itself to both runnables, which gives them these values.
	 */
	final OrderManager orderManager;
	final OrderInfo orderInfo;
	final Activity activity;
	final GameRoleInfo roleInfo;
	final PayNotifier notifier;

	OrderCallback(OrderManager orderManager, OrderInfo orderInfo,
			Activity activity, GameRoleInfo roleInfo, PayNotifier notifier) {
		this.orderManager = orderManager;
		this.orderInfo = orderInfo;
		this.activity = activity;
		this.roleInfo = roleInfo;
		this.notifier = notifier;
	}

	@Override
	public void onErrorCall(String error) {
		// With a null notifier, the HTTP failure is silently dropped.
		if (notifier != null) {
			notifier.onFailed(orderInfo.getCpOrderID(), "fail",
					"http call error");
		}
	}

	@Override
	public void onSuccessCall(JSONObject response) {
		String orderID, amount, callBackUrl, banner;
		try {
			// For example, `{"code":1,"data":{"orderID":"A","amount":"6"}}` proceeds; a code of 0
			// or a missing "data" falls through to "create order fail".
			if (response.has("code") && response.getInt("code") == 1
					&& response.has("data")) {
				JSONObject jsonData = response.getJSONObject("data");
				if (jsonData.has("orderID") && jsonData.has("amount")) {
					orderID = jsonData.getString("orderID");
					amount = jsonData.getString("amount");
					// "extension" and "banner" are optional and default to empty strings.
					callBackUrl = jsonData.has("extension") ? jsonData
							.getString("extension") : "";
					banner = jsonData.has("banner") ? jsonData
							.getString("banner") : "";

					// This is the same object as the `orderManager` field when created by
					// `createOrder`, since `OrderManager` has only a private constructor and
					// `getInstance`.
					OrderManager.getInstance().addOrder(orderID, orderInfo);

					// If "sw" is absent or 0, `PayRunnable` runs; any other integer, such as 1,
					// selects `SwPayRunnable`.
					if (jsonData.has("sw") && jsonData.getInt("sw") != 0) {
						SDKManager.getInstance().setActivity(activity);
						SDKManager.getInstance().runOnMainThread(
								new SwPayRunnable(this, orderID, amount,
										callBackUrl, banner));
					} else {
						SDKManager.getInstance().setActivity(activity);
						SDKManager.getInstance().runOnMainThread(
								new PayRunnable(this, orderID));
					}
				} else if (notifier != null) {
					notifier.onFailed(orderInfo.getCpOrderID(), "fail",
							"order back params error");
				}
			} else if (notifier != null) {
				notifier.onFailed(orderInfo.getCpOrderID(), "fail",
						"create order fail");
			}
		} catch (JSONException e) {
			// A JSONException, for instance from a non-numeric "code", escapes without notifying
			// the notifier. The `throw` keyword only satisfies the compiler, because `sneakyThrow`
			// never returns.
			throw OrderCallback.<RuntimeException>sneakyThrow(e);
		}
	}

	// 不包装直接抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased at runtime, so the original checked exception propagates with its own
		// type.
		throw (T) thrown;
	}

}
