/*
 * Turns the init HTTP outcome into InitManager state, then marks it finished and asks it to
 * notify. Both paths set success, and on failure an error code and message, before setFinished and
 * notifyInitResult, so the notification reads complete values.
 */
package com.melmelia.sdk.core;

import android.app.Activity;

import com.melmelia.sdk.http.HttpResultCallback;

import org.json.JSONObject;

/**
 * Handles the /user/init reply: a code of 1 is success, anything else carries the reply's code and
 * message.
 */
final class InitCallback implements HttpResultCallback {

    final InitManager initManager;
    final Activity activity;

    InitCallback(InitManager initManager, Activity activity) {
        this.initManager = initManager;
        this.activity = activity;
    }

    @Override
    public void onSuccessCall(JSONObject response) {
        // optInt gives 0 for a missing or non-numeric code, so such replies count as failure.
        boolean success = response.optInt("code") == 1;
        initManager.setSuccess(success);
        if (!success) {
            initManager.setErrorCode(response.optString("code"));
            initManager.setErrorMessage(response.optString("msg"));
        }
        initManager.setFinished();
        initManager.notifyInitResult();
    }

    @Override
    public void onErrorCall(String error) {
        initManager.setSuccess(false);
        // A transport failure has no server code, so "-1" is used; the message is HttpAsyncUtils'
        // status-and-throwable text.
        initManager.setErrorCode("-1");
        initManager.setErrorMessage(error);
        initManager.setFinished();
        initManager.notifyInitResult();
    }
}
