// Stand-in for androidx.multidex's MultiDex: the runtime (ART, API 21+) loads every dex file itself,
// so there is nothing to install.
package androidx.multidex;

import android.content.Context;

/** Multidex support for runtimes that load only the first dex file. */
public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
        // Every supported runtime loads secondary dex files natively.
    }
}
