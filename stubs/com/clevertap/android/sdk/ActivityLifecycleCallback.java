// Stand-in for CleverTap's ActivityLifecycleCallback: tells CleverTap which activity is in front.
package com.clevertap.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Registers activity lifecycle callbacks on the application that report resumes and pauses. */
public final class ActivityLifecycleCallback {
    private ActivityLifecycleCallback() {
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { CleverTapAPI.onActivityResumed(activity); }
            @Override public void onActivityPaused(Activity activity) { CleverTapAPI.onActivityPaused(activity); }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }
}
