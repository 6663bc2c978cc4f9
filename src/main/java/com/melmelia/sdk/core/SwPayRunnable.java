/*
 * Launches SW_PAY_CLASS as an activity carrying the server order ID, amount, callback URL and
 * banner as string extras, but only when that class can be loaded. Otherwise it reports failure
 * with the game's order ID to the notifier, if there is one.
 */
package com.melmelia.sdk.core;

import android.content.Intent;

import com.melmelia.sdk.util.ReflectUtils;

/**
 * Starts the SYSWPay screen, which ships in a separate module, with the order; without it the pay
 * fails.
 */
final class SwPayRunnable implements Runnable {

    /**
     * Looked up by name through Class.forName, so this compiles and runs without that class
     * present.
     */
    static final String SW_PAY_CLASS = "com.melmelia.sdk.p.SYSWPay";

    final OrderCallback callback;
    final String orderID;
    final String amount;
    final String callBackUrl;
    final String banner;

    SwPayRunnable(OrderCallback callback, String orderID, String amount, String callBackUrl, String banner) {
        this.callback = callback;
        this.orderID = orderID;
        this.amount = amount;
        this.callBackUrl = callBackUrl;
        this.banner = banner;
    }

    @Override
    public void run() {
        if (ReflectUtils.hasClass(SW_PAY_CLASS)) {
            Intent intent = new Intent();
            intent.setClassName(callback.activity, SW_PAY_CLASS);
            intent.putExtra("orderID", orderID);
            intent.putExtra("amount", amount);
            intent.putExtra("callBackUrl", callBackUrl);
            intent.putExtra("banner", banner);
            callback.activity.startActivity(intent);
        } else if (callback.notifier != null) {
            callback.notifier.onFailed(callback.orderInfo.getCpOrderID(), "fail", "no SYSWPay");
        }
    }
}
