// Stand-in for the MoEngage core SDK's MoEngage: its Builder, the settings an app gives at init.
package com.moengage.core

import android.app.Application
import com.moengage.core.config.LogConfig
import com.moengage.core.config.NotificationConfig

/** Entry point of the core; an app describes its instance through [Builder]. */
class MoEngage private constructor() {

    /** Settings of one SDK instance, handed to `MoEInitializer.initializeDefaultInstance`. */
    class Builder(val application: Application, val appId: String, val dataCenter: DataCenter) {
        var notificationConfig: NotificationConfig? = null
            private set
        var logConfig = LogConfig(LogLevel.INFO, false)
            private set

        fun configureNotificationMetaData(config: NotificationConfig): Builder =
            apply { notificationConfig = config }

        fun configureLogs(config: LogConfig): Builder = apply { logConfig = config }
    }
}
