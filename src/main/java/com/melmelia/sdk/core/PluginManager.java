/*
 * Prepares and loads a plugin, and shows a login popup after initialization when the account
 * qualifies. `init` stores the activity as `context` and initializes `ContextUtils`. It schedules
 * `LoginPopupRunnable` on the main thread when uid and token are non-blank, the account is bound
 * and `SDKManager` records no earlier popup. `checkResource` loads the plugin straight from a
 * directory under the app's files directory when nothing needs extracting. Otherwise it extracts
 * from the resource apk and hands off to an `ExtractCallback`. Both `checkResource` paths read
 * `context`, so `init` must run first.
 */
package com.melmelia.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.SdkConfig;
import com.melmelia.sdk.p.PluginConfig;
import com.melmelia.sdk.p.resloader.ReflectResource;
import com.melmelia.sdk.plugin.util.ContextUtils;
import com.melmelia.sdk.plugin.util.FileUtils;
import com.melmelia.sdk.plugin.util.PluginUtils;
import com.melmelia.sdk.plugin.util.ResourceUtils;

public final class PluginManager {
    private static PluginManager instance;

    /**
     * 上下文Activity
     **/
    Context context;

    /**
     * 准备插件资源：无需解压时直接加载，否则从资源apk解压
     */
    static void checkResource(PluginManager manager) {
        // The result of this first check is ignored; only the second call below decides whether to
        // throw.
        FileUtils.checkResourceApk(manager.context);
        // The path is `<filesDir>/<plugin dir name>`, and it is used both for the extraction check
        // and as the base for the dex file.
        String path = manager.context.getFilesDir().getAbsolutePath() + "/" + PluginConfig.getPluginDirName();
        if (!FileUtils.needsExtract(path)) {
            // The base URL is passed as `loadResource`'s `name` argument, which goes on to
            // `PluginUtils.loadPlugin`.
            manager.loadResource(path, SdkConfig.getInstance().getBaseUrl());
        } else {
            if (!FileUtils.checkResourceApk(manager.context)) {
                // This exception is not caught here and propagates to the caller of
                // `checkResource`.
                throw new NullPointerException("no have resource apk");
            }
            // Extraction continues in `ExtractCallback`, which receives this manager, the context
            // and the target path.
            ResourceUtils.extract(path, new ExtractCallback(manager, manager.context, path));
        }
    }

    /**
     * 获取实例
     */
    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    private PluginManager() {
    }

    /**
     * 初始化插件
     */
    public void init(Activity activity) {
        try {
            this.context = activity;
            ContextUtils.init(activity);

            SDKManager sdkManager = SDKManager.getInstance();
            String uid = sdkManager.getUid();
            String token = sdkManager.getToken();

            // An id that is null or only whitespace counts as empty, and an empty uid or token
            // skips the popup.
            boolean isEmpty = uid == null || uid.trim().length() == 0;
            isEmpty = isEmpty || (token == null || token.trim().length() == 0);
            // 如果页面的展示时机已经错过，就不展示了
            if (!isEmpty && sdkManager.isBind() && !sdkManager.isHasPopup()) {
                SDKManager.getInstance().runOnMainThread(new LoginPopupRunnable(this));
                // The flag is set right after scheduling, so later `init` calls see it and do not
                // schedule another popup.
                SDKManager.getInstance().setHasPopup(true);
            }
        } catch (Exception e) {
            // Any failure is only printed, so `init` never throws to its caller.
            e.printStackTrace();
        }
    }

    /**
     * 加载资源
     */
    void loadResource(String path, String name) {
        // `ReflectResource` is configured with the dex path and package name before `loadPlugin`
        // runs.
        ReflectResource.setBTWResDexpath(path + "/" + PluginConfig.getDexFileName());
        ReflectResource.setBTWResPackageName(PluginConfig.getPackageName());
        ReflectResource.setSourceDebug(false);
        PluginUtils.loadPlugin(context, name);
    }

}
