/*
 * Shows a short "download failed" toast with the task's context; being a Runnable, it can be
 * posted to the main thread.
 */
package com.melmelia.sdk.plugin.util;

import android.widget.Toast;

final class DownloadFailedRunnable implements Runnable {

    final DownloadTask task;

    DownloadFailedRunnable(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.context, "下载失败", Toast.LENGTH_SHORT).show();
    }
}
