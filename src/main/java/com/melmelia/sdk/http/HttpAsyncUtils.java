/*
 * Sends a form-encoded POST with AsyncHttpClient and turns the JSON handler's callbacks into
 * HttpResultCallback calls. A fresh client is made per request, and the callback runs whenever the
 * reply arrives.
 */
package com.melmelia.sdk.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public final class HttpAsyncUtils {

    /**
     * A form POST of the params; the JSON reply, or the error, goes to the callback
     */
    public static void post(String url, Map<String, String> params, final HttpResultCallback callback) {
        new AsyncHttpClient().post(url, new RequestParams(params), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                callback.onSuccessCall(response);
            }

            // Both failure overloads, for a JSON and a non-JSON body, report only the status code
            // and the throwable's text, e.g. "404 " plus its toString, dropping the body.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                callback.onErrorCall(statusCode + " " + throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onErrorCall(statusCode + " " + throwable);
            }
        });
    }
}
