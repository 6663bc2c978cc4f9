/*
 * The game's callback for the init outcome, with code and message on failure.
 */
package com.melmelia.sdk.notifier;

public interface InitNotifier {

    void onSuccess();

    void onFailed(String code, String message);
}
