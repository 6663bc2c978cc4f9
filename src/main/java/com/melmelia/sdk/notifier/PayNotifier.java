/*
 * Pay outcome for the game; PayRunnable passes the server order ID as sdkOrderID.
 */
package com.melmelia.sdk.notifier;

public interface PayNotifier {

    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onFailed(String cpOrderID, String message, String trace);
}
