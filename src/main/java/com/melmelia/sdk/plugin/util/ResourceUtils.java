/*
 * Unzips the resource apk, found through FileUtils and the context in ContextUtils, into a target
 * folder on a new background thread, then reports once to a Callback on that thread, with the
 * exception or null.
 */
package com.melmelia.sdk.plugin.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ResourceUtils {

    public interface Callback {
        /** error is null when the extraction is done */
        void onFinished(Exception error);
    }

    /**
     * 在后台线程把资源apk解压到path，完成后回调
     */
    public static void extract(final String path, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception, such as an unset context or an unreadable zip, ends the loop and
                // is reported; files already written stay in place.
                try (ZipFile zip = new ZipFile(FileUtils.resourceApk(ContextUtils.getContext()))) {
                    Enumeration<? extends ZipEntry> entries = zip.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();
                        File file = new File(path, entry.getName());
                        if (entry.isDirectory()) {
                            file.mkdirs();
                            continue;
                        }
                        // Parent folders are made for each file, since a file entry may come
                        // before, or without, its directory entry.
                        file.getParentFile().mkdirs();
                        try (OutputStream out = new FileOutputStream(file)) {
                            FileUtils.copy(zip.getInputStream(entry), out);
                        }
                    }
                } catch (Exception e) {
                    callback.onFinished(e);
                    return;
                }
                callback.onFinished(null);
            }
        }).start();
    }
}
