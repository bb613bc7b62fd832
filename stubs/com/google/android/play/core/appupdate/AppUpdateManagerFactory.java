// Stand-in for Play Core's app update manager factory.
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {}

    /** The update manager for this app. */
    public static AppUpdateManager create(Context context) { return new AppUpdateManager(context); }
}
