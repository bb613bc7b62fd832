// Stand-in for SoLoader: native library loader; there are no native libraries here, so init only
// records the application context.
package com.facebook.soloader;

import android.content.Context;

/** Loads native libraries (none here). */
public final class SoLoader {
    private static Context context;

    private SoLoader() {
    }

    public static synchronized void init(Context context, ExternalSoMapping externalSoMapping) {
        SoLoader.context = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return context != null;
    }
}
