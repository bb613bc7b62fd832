// Stand-in for SoLoader: native library loader; there are no native libraries here, so init has
// nothing to do.
package com.facebook.soloader;

import android.content.Context;

/** Loads native libraries (none here). */
public final class SoLoader {
    private SoLoader() {
    }

    public static void init(Context context, ExternalSoMapping externalSoMapping) {
    }
}
