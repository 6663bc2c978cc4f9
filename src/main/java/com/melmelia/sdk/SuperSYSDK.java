/*
 * Front object the game calls. init wires the channel User listener to the shared SDKManager state
 * and to the game's notifiers, then starts InitManager. login and role info go straight to the
 * channel, and pay hands the order and pay notifier to OrderManager. Notifiers are plain fields
 * read when events arrive, so they should be set before init; a null notifier is skipped. Only one
 * instance exists, created on first getInstance.
 */
package com.melmelia.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quicksdk.User;
import com.melmelia.sdk.core.InitManager;
import com.melmelia.sdk.core.OrderManager;
import com.melmelia.sdk.core.PluginManager;
import com.melmelia.sdk.data.GameRoleInfo;
import com.melmelia.sdk.data.OrderInfo;
import com.melmelia.sdk.notifier.InitNotifier;
import com.melmelia.sdk.notifier.LoginNotifier;
import com.melmelia.sdk.notifier.LogoutNotifier;
import com.melmelia.sdk.notifier.PayNotifier;

/**
 * The SDK's entry: init, login and pay through the channel, with the game's notifiers.
 */
public final class SuperSYSDK {
    private static SuperSYSDK instance;

    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private PayNotifier payNotifier;

    public static SuperSYSDK getInstance() {
        if (instance == null) {
            instance = new SuperSYSDK();
        }
        return instance;
    }

    private SuperSYSDK() {
    }

    /**
     * On login the uid and token are stored and bind is set before PluginManager.init runs and
     * before the game is notified, so the game's callback already sees the new account; logout
     * clears the same three fields before notifying.
     */
    public void init(final Activity activity) {
        User.getInstance().setListener(new User.Listener() {
            @Override
            public void onLogin(String uid, String token) {
                SDKManager sdkManager = SDKManager.getInstance();
                sdkManager.setUid(uid);
                sdkManager.setToken(token);
                sdkManager.setBind(true);
                PluginManager.getInstance().init(activity);
                if (loginNotifier != null) {
                    loginNotifier.onSuccess(uid, token);
                }
            }

            @Override
            public void onLogout() {
                SDKManager sdkManager = SDKManager.getInstance();
                sdkManager.setUid(null);
                sdkManager.setToken(null);
                sdkManager.setBind(false);
                if (logoutNotifier != null) {
                    logoutNotifier.onSuccess();
                }
            }
        });
        InitManager.getInstance().setLoaded();
        InitManager.getInstance().init(activity);
    }

    public void login(Activity activity) {
        User.getInstance().login(activity);
    }

    /**
     * The pay notifier is read at this call, so one set later doesn't reach this order.
     */
    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        OrderManager.getInstance().createOrder(activity, orderInfo, roleInfo, payNotifier);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        User.getInstance().setGameRoleInfo(activity, roleInfo, isCreate);
    }

    /**
     * Lets the game decide whether to call exit; the value comes from showExitDialog in the
     * config.
     */
    public boolean isShowExitDialog() {
        return SdkConfig.getInstance().isShowExitDialog();
    }

    /**
     * Asks for confirmation on the given activity; confirming finishes only that activity, and
     * cancel just closes the dialog.
     */
    public void exit(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("确认退出游戏吗？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    public void setInitNotifier(InitNotifier initNotifier) {
        this.initNotifier = initNotifier;
    }

    public void setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
    }

    public void setLogoutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = logoutNotifier;
    }

    public void setPayNotifier(PayNotifier payNotifier) {
        this.payNotifier = payNotifier;
    }
}
