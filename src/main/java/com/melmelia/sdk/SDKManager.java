/*
 * Holds process-wide session state in one lazily created instance: the current activity, the
 * account's uid and token, a bind flag and a popup flag. SuperSYSDK's login listener fills uid,
 * token and bind, and its logout listener clears them, so readers see whatever the latest channel
 * event left.
 */
package com.melmelia.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's shared state: the current activity and the signed-in account.
 */
public final class SDKManager {
    private static SDKManager instance;

    private Activity activity;
    private String uid;
    private String token;
    private boolean bind;
    private boolean hasPopup;

    public static SDKManager getInstance() {
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    private SDKManager() {
    }

    /**
     * Posts to the main looper's queue, so the runnable always runs later on the UI thread, even
     * when called from that thread.
     */
    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public boolean isHasPopup() {
        return hasPopup;
    }

    public void setHasPopup(boolean hasPopup) {
        this.hasPopup = hasPopup;
    }
}
