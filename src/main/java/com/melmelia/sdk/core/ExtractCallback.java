/*
 * Callback given to ResourceUtils.extract: when extraction ends without error it asks the
 * PluginManager to load resources from the extracted path with the configured base URL; on error
 * it only prints the trace.
 */
package com.melmelia.sdk.core;

import android.content.Context;

import com.melmelia.sdk.SdkConfig;
import com.melmelia.sdk.plugin.util.ResourceUtils;

/**
 * Loads the plugin resources once they are extracted, as checkResource does when they already are.
 */
final class ExtractCallback implements ResourceUtils.Callback {

    final PluginManager manager;
    final Context context;
    final String path;

    ExtractCallback(PluginManager manager, Context context, String path) {
        this.manager = manager;
        this.context = context;
        this.path = path;
    }

    @Override
    public void onFinished(Exception error) {
        // onFinished is called on the extraction thread, so loadResource runs there too.
        if (error == null) {
            manager.loadResource(path, SdkConfig.getInstance().getBaseUrl());
        } else {
            error.printStackTrace();
        }
    }
}
