/*
 * Receives either the parsed JSON reply or an error string from HttpAsyncUtils.post.
 */
package com.melmelia.sdk.http;

import org.json.JSONObject;

public interface HttpResultCallback {

    void onSuccessCall(JSONObject response);

    void onErrorCall(String error);
}
