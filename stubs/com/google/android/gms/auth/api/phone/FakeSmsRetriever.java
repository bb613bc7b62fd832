// Test side of the Play SMS retriever stand-in: whether Play services can start a retriever and
// the packages a retriever listens for.
package com.google.android.gms.auth.api.phone;

import java.util.HashSet;
import java.util.Set;

public final class FakeSmsRetriever {
    static Exception failure;
    static final Set<String> listening = new HashSet<>();

    private FakeSmsRetriever() {}

    /** Makes starts fail with this error (null: they succeed). */
    public static void fail(Exception e) { failure = e; }

    /** Whether a retriever listens for this package's SMS. */
    public static boolean isListening(String packageName) { return listening.contains(packageName); }

    /** Back to working Play services with no retriever running. */
    public static void reset() {
        failure = null;
        listening.clear();
    }
}
