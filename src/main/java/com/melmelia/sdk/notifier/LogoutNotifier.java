/*
 * Called by SuperSYSDK after a channel logout has cleared the stored account.
 */
package com.melmelia.sdk.notifier;

public interface LogoutNotifier {

    void onSuccess();
}
