/*
 * Stores the application context statically; init must run before ResourceUtils.extract reads it.
 */
package com.melmelia.sdk.plugin.util;

import android.content.Context;

public final class ContextUtils {
    private static Context context;

    public static void init(Context context) {
        ContextUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
