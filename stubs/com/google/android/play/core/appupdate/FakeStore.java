// Test side of the Play in-app update stand-in: the store as this app sees it. Nothing is
// offered until a test offers an update.
package com.google.android.play.core.appupdate;

public final class FakeStore {
    static int[] offered;
    static Exception failure;
    static boolean downloaded;
    static boolean installed;

    private FakeStore() {}

    /** Offers an update that allows these types (0 flexible, 1 immediate). */
    public static void offerUpdate(int... allowedTypes) { offered = allowedTypes; }

    /** Makes the store unreachable: update info lookups fail with this error (null: reachable). */
    public static void fail(Exception e) { failure = e; }

    /** Whether a downloaded update has been installed. */
    public static boolean isInstalled() { return installed; }

    /** Back to a reachable store offering nothing. */
    public static void reset() {
        offered = null;
        failure = null;
        downloaded = false;
        installed = false;
    }
}
