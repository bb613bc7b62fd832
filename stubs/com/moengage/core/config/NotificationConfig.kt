// Stand-in for the MoEngage core SDK's NotificationConfig: the push notification settings.
package com.moengage.core.config

/**
 * Icons of push notifications. Whether several notifications stay in the drawer has no setter:
 * an app sets the private field by reflection, so the field keeps exactly that name.
 */
class NotificationConfig(val smallIcon: Int, val largeIcon: Int) {
    private var isMultipleNotificationInDrawerEnabled: Boolean = false

    override fun toString(): String =
        "NotificationConfig(smallIcon=$smallIcon, largeIcon=$largeIcon, " +
            "isMultipleNotificationInDrawerEnabled=$isMultipleNotificationInDrawerEnabled)"
}
