// Stand-in for Play services' SMS retriever entry point.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

public final class SmsRetriever {
    private SmsRetriever() {}

    /** The SMS retriever client for this app. */
    public static SmsRetrieverClient getClient(Context context) { return new SmsRetrieverClient(context); }
}
