/*
 * Looks up the order OrderManager stored under the server order ID, passes it with the activity to
 * the channel's Payment.pay, and reports through the callback's notifier: success with the server
 * ID, the game's order ID and extras, failure otherwise. With no notifier the result is dropped
 * after paying.
 */
package com.melmelia.sdk.core;

import com.quicksdk.Payment;
import com.melmelia.sdk.data.OrderInfo;

/**
 * Hands the order stored under the server's order ID to the channel's pay and reports the outcome.
 */
final class PayRunnable implements Runnable {

    final OrderCallback callback;
    final String orderID;

    PayRunnable(OrderCallback callback, String orderID) {
        this.callback = callback;
        this.orderID = orderID;
    }

    @Override
    public void run() {
        OrderInfo order = OrderManager.getInstance().getOrder(orderID);
        boolean paid = Payment.getInstance().pay(callback.activity, orderID, order);
        if (callback.notifier == null) {
            return;
        }
        if (paid) {
            callback.notifier.onSuccess(orderID, order.getCpOrderID(), order.getExtrasParams());
        } else {
            callback.notifier.onFailed(order.getCpOrderID(), "fail", "unpaid");
        }
    }
}
