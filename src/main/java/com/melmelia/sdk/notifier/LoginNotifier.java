/*
 * Called by SuperSYSDK after a channel login, once uid and token are stored.
 */
package com.melmelia.sdk.notifier;

public interface LoginNotifier {

    void onSuccess(String uid, String token);
}
