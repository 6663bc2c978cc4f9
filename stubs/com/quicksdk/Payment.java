/*
 * Stand-in for the channel SDK's pay entry (no real billing): every pay answers unpaid, unless a
 * test's own call to setPaid says otherwise.
 */
package com.quicksdk;

import android.app.Activity;

import com.melmelia.sdk.data.OrderInfo;

public class Payment {

	private static final Payment instance = new Payment();

	private boolean paid = false;

	public static Payment getInstance() {
		return instance;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public boolean pay(Activity activity, String orderID, OrderInfo orderInfo) {
		return paid;
	}
}
