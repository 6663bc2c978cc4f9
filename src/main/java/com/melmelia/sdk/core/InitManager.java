/*
 * Runs the SDK's channel initialization request and reports its result to the registered init
 * notifier. `init` builds a JSON payload of product code, channel type, device type and screen
 * orientation, then AES-encrypts and signs it. It posts the result to `/user/init` with an
 * `InitCallback`. `notifyInitResult` fires only once both `loaded` and `finished` are true,
 * choosing `onSuccess` or `onFailed` from `success`, so the setters must run before it for a
 * notification to happen. All state lives in one lazily created instance shared by every caller.
 */
package com.melmelia.sdk.core;

import android.app.Activity;
import android.content.res.Configuration;

import com.quicksdk.Extend;
import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.SdkConfig;
import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.util.AesUtils;
import com.melmelia.sdk.util.SignUtils;
import com.melmelia.sdk.http.HttpAsyncUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class InitManager {
    private static InitManager instance;

    /**
     * Only `setLoaded` sets this flag in the code here, and `notifyInitResult` does nothing while
     * it is false.
     */
    private boolean loaded = false;
    private boolean success = false;
    private boolean finished = false;

    private String errorCode;
    private String errorMessage;

    /**
     * 获取实例
     */
    public final static InitManager getInstance() {
        // The instance is created on first use and reused afterwards, so the flags keep their
        // values across repeated `init` calls.
        if (instance == null) {
            instance = new InitManager();
        }
        return instance;
    }

    private InitManager() {
    }

    /**
     * 初始化渠道SDK
     */
    public final void init(Activity activity) {
        // The activity is registered before anything can throw, so it stays set even when building
        // the request fails.
        SDKManager.getInstance().setActivity(activity);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ProductCode", SdkConfig.getInstance().getProductCode());
            jsonObject.put("channelType", Extend.getInstance().getChannelType() + "");
            jsonObject.put("deviceType", SdkConfig.getInstance().getDeviceType());

            boolean portrait = false;
            // Any orientation other than portrait, including an undefined one, leaves `portrait`
            // false and sends "0".
            switch (activity.getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    portrait = true;
                    break;
            }
            jsonObject.put("portrait", portrait ? "1" : "0");

            String base64Str = AesUtils.encrypt(jsonObject.toString(), SdkConfig.getInstance().getAesKey(), SdkConfig.getInstance().getAesIv());

            Map<String, String> param = new HashMap<String, String>();
            param.put("data", base64Str);
            // The signature covers a map that holds only the encrypted "data" entry, because
            // "sign" is inserted after `sign` returns.
            param.put("sign", SignUtils.sign(param, SdkConfig.getInstance().getSignKey()));

            HttpAsyncUtils.post(SdkConfig.getInstance().getBaseUrl() + "/user/init", param, new InitCallback(this, activity));

        } catch (Exception e) {
            e.printStackTrace();
            // On a local failure, `success` keeps its previous value (false by default), so the
            // failure callback gets whatever `errorCode` and `errorMessage` hold, possibly null,
            // and it fires only if `loaded` is already true.
            finished = true;
            notifyInitResult();
        }
    }

    /**
     * 通知接口
     */
    public final void notifyInitResult() {
        // A call made while either flag is false is simply dropped, not deferred, so a later call
        // is needed once both are set.
        if (loaded && finished) {
            if (success) {
                if (SuperSYSDK.getInstance().getInitNotifier() != null)
                    SuperSYSDK.getInstance().getInitNotifier().onSuccess();
            } else {
                if (SuperSYSDK.getInstance().getInitNotifier() != null)
                    SuperSYSDK.getInstance().getInitNotifier().onFailed(errorCode, errorMessage);
            }
        }
    }

    public final void setLoaded() {
        loaded = true;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }

    public final void setFinished() {
        this.finished = true;
    }

    public final void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
