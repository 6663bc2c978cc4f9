/*
 * Builds a new DexClassLoader on each call over the dex path in ReflectResource, with the app's
 * private plugin_odex directory for optimized output and the app's class loader as parent. name
 * appears only in the log line.
 */
package com.melmelia.sdk.plugin.util;

import android.content.Context;
import android.util.Log;

import com.melmelia.sdk.p.resloader.ReflectResource;

import dalvik.system.DexClassLoader;

public final class PluginUtils {

    /**
     * 用类加载器加载插件dex
     */
    public static ClassLoader loadPlugin(Context context, String name) {
        String dexPath = ReflectResource.getBTWResDexpath();
        ClassLoader loader = new DexClassLoader(dexPath, context.getDir("plugin_odex", Context.MODE_PRIVATE).getAbsolutePath(),
                null, context.getClassLoader());
        Log.i("PluginUtils", "loaded plugin " + name + " from " + dexPath);
        return loader;
    }
}
