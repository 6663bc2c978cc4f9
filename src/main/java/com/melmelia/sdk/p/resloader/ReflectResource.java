/*
 * Static holder for plugin load settings; PluginUtils.loadPlugin reads the dex path from here, so
 * setBTWResDexpath must be called first. Only the dex path has a getter.
 */
package com.melmelia.sdk.p.resloader;

/**
 * The plugin resources to load: the dex path, the package name and the debug flag.
 */
public final class ReflectResource {
    private static String dexPath;
    private static String packageName;
    private static boolean sourceDebug;

    public static String getBTWResDexpath() {
        return dexPath;
    }

    public static void setBTWResDexpath(String path) {
        dexPath = path;
    }

    public static void setBTWResPackageName(String name) {
        packageName = name;
    }

    public static void setSourceDebug(boolean debug) {
        sourceDebug = debug;
    }
}
