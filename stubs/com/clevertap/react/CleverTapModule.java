// Stand-in for CleverTap's React module: keeps the URI the app was launched with for JS.
package com.clevertap.react;

import android.net.Uri;

/** Holds the launch URI until JS asks for it. */
public final class CleverTapModule {
    private static Uri initialUri;

    private CleverTapModule() {
    }

    public static void setInitialUri(Uri uri) {
        initialUri = uri;
    }
}
