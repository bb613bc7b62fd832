// Stand-in for CleverTap's CTPushNotificationListener: told the payload of a clicked push.
package com.clevertap.android.sdk.pushnotification;

import java.util.HashMap;

/** Receives the payload of every push notification click CleverTap reports. */
public interface CTPushNotificationListener {
    void onNotificationClickedPayloadReceived(HashMap<String, Object> payload);
}
