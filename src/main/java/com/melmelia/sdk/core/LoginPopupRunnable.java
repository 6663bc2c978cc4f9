/*
 * Calls PluginManager.checkResource on the given manager and only prints any exception, so a
 * failure there never propagates to the thread running it.
 */
package com.melmelia.sdk.core;

/**
 * Prepares the plugin resources once the login popup's time has come.
 */
final class LoginPopupRunnable implements Runnable {

    final PluginManager manager;

    LoginPopupRunnable(PluginManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            PluginManager.checkResource(manager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
