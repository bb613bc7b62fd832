// Stand-in for the MoEngage core SDK's SdkInstance: one initialised SDK instance and its tools.
package com.moengage.core.internal.model

import com.moengage.core.DataCenter
import com.moengage.core.config.NotificationConfig
import com.moengage.core.internal.executor.TaskHandler
import com.moengage.core.internal.logger.Logger

/** An instance: its identity, the config it was initialised with, its job runner and logger. */
class SdkInstance(
    val instanceMeta: InstanceMeta,
    val initConfig: InitConfig,
    val taskHandler: TaskHandler,
    val logger: Logger
)

/** Identity of an instance; the instance id is the app id. */
data class InstanceMeta(val instanceId: String, val isDefaultInstance: Boolean)

/** The settings an instance was initialised with. */
class InitConfig(
    val appId: String,
    val dataCenter: DataCenter,
    val notificationConfig: NotificationConfig?
)
