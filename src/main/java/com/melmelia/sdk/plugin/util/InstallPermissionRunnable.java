/*
 * Shows a long toast first, then starts the settings intent built from a package: URI of this
 * app's own package name.
 */
package com.melmelia.sdk.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

/**
 * Opens the "install unknown apps" setting for this package.
 */
final class InstallPermissionRunnable implements Runnable {

    final Context context;

    InstallPermissionRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, "请允许安装未知来源应用", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets startActivity work when the stored context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
