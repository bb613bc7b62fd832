// Stand-in for CleverTap's CleverTapAPI: the default instance of an application, its push click
// listener and the activity the lifecycle callbacks report.
package com.clevertap.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.clevertap.android.sdk.pushnotification.CTPushNotificationListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/** One instance per application; push clicks go to its {@link CTPushNotificationListener}. */
public class CleverTapAPI {
    private static CleverTapAPI defaultInstance;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private final Context context;
    private CTPushNotificationListener pushNotificationListener;

    private CleverTapAPI(Context context) {
        this.context = context;
    }

    /** The application's default instance, created on first use. */
    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        Context application = context.getApplicationContext();
        if (defaultInstance == null || defaultInstance.context != application) {
            defaultInstance = new CleverTapAPI(application);
        }
        return defaultInstance;
    }

    public void setCTPushNotificationListener(CTPushNotificationListener listener) {
        pushNotificationListener = listener;
    }

    public CTPushNotificationListener getCTPushNotificationListener() {
        return pushNotificationListener;
    }

    /**
     * Reports a push click from the extras of the intent the notification opened; the extras
     * (nothing for null or empty extras) go to the listener as the click payload.
     */
    public void pushNotificationClickedEvent(Bundle extras) {
        if (extras == null || extras.isEmpty()) {
            return;
        }
        HashMap<String, Object> payload = new HashMap<>();
        for (String key : extras.keySet()) {
            payload.put(key, extras.get(key));
        }
        CTPushNotificationListener listener = pushNotificationListener;
        if (listener != null) {
            listener.onNotificationClickedPayloadReceived(payload);
        }
    }

    static void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    static void onActivityPaused(Activity activity) {
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }
}
