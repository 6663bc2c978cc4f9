/*
 * Fixed names for the plugin: the asset apk, the folder it is extracted to, the dex file looked
 * for inside it, and a package name. FileUtils reads the apk and dex names.
 */
package com.melmelia.sdk.p;

/**
 * Where the SDK's plugin lives: the resource apk in assets, the folder it is extracted to and the
 * dex inside it.
 */
public final class PluginConfig {

    public static String getResourceApkName() {
        return "sdk_res.apk";
    }

    public static String getPluginDirName() {
        return "sdk_plugin";
    }

    public static String getDexFileName() {
        return "classes.dex";
    }

    public static String getPackageName() {
        return "com.melmelia.sdk.res";
    }
}
