/*
 * Holds an app id, serialized as a single-field JSON object.
 */
package com.moengage.plugin.base.internal.model

import kotlinx.serialization.Serializable

@Serializable
class InstanceMeta(val appId: String)
