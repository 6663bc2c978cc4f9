/*
 * Shows a short "install failed" toast with the stored context; being a Runnable, it can be posted
 * to the main thread.
 */
package com.melmelia.sdk.plugin.util;

import android.content.Context;
import android.widget.Toast;

final class InstallFailedRunnable implements Runnable {

    final Context context;

    InstallFailedRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, "安装失败", Toast.LENGTH_SHORT).show();
    }
}
