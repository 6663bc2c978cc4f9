/*
 * File helpers for the plugin: the resource apk's path under the app's files directory, copying it
 * there from assets once, checking whether the dex is already extracted, and a stream copy.
 * resourceApk is shared with ResourceUtils.extract, so both work on the same file.
 */
package com.melmelia.sdk.plugin.util;

import android.content.Context;

import com.melmelia.sdk.p.PluginConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    static File resourceApk(Context context) {
        return new File(context.getFilesDir(), PluginConfig.getResourceApkName());
    }

    /**
     * 资源apk不在files目录时从assets复制，返回它是否在
     */
    public static boolean checkResourceApk(Context context) {
        File apk = resourceApk(context);
        if (!apk.exists()) {
            try (InputStream in = context.getAssets().open(PluginConfig.getResourceApkName());
                 OutputStream out = new FileOutputStream(apk)) {
                copy(in, out);
            } catch (IOException e) {
                e.printStackTrace();
                // Removes a partly written apk, so the next call tries the copy again instead of
                // keeping a truncated file.
                apk.delete();
            }
        }
        return apk.exists();
    }

    /**
     * 插件目录里还没有dex时需要解压
     */
    public static boolean needsExtract(String path) {
        // Checks only for the dex, so a folder holding the dex counts as extracted whatever else
        // it holds.
        return !new File(path, PluginConfig.getDexFileName()).exists();
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
    }
}
