// Stand-in for Play services' SMS retriever client: starts listening for this app's SMS on the
// FakeSmsRetriever.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import com.google.android.gms.tasks.Task;

public final class SmsRetrieverClient {
    private final Context context;

    SmsRetrieverClient(Context context) { this.context = context; }

    /** Starts a retriever for this app's package; fails when Play services can't. */
    public Task<Void> startSmsRetriever() {
        if (FakeSmsRetriever.failure != null) return Task.forException(FakeSmsRetriever.failure);
        FakeSmsRetriever.listening.add(context.getPackageName());
        return Task.forResult(null);
    }
}
