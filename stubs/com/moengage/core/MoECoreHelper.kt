// Stand-in for the MoEngage core SDK's user and data calls a host app makes (user login/logout,
// data reset, SDK switch), as the triggers of the core events its modules react to.
package com.moengage.core

import android.content.Context
import com.moengage.core.internal.CoreInternalHelper
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.modules.LoadedModule
import com.moengage.core.internal.modules.ModuleManager
import com.moengage.core.internal.notifier.Notifier
import com.moengage.core.internal.notifier.state.UserState
import com.moengage.core.internal.notifier.state.UserStateData
import org.json.JSONObject

/**
 * User and data calls of an app. A null [appId] means the default instance; an unknown one does
 * nothing. Setting the user tells the user-state observers, even when nothing changed.
 */
object MoECoreHelper {

    fun setUniqueId(context: Context, uniqueId: String, appId: String? = null) {
        val sdkInstance = instance(appId) ?: return
        CoreInternalHelper.preferences(context, sdkInstance).edit()
            .putString(CoreInternalHelper.KEY_UNIQUE_ID, uniqueId).commit()
        notifyUserState(context, sdkInstance)
    }

    /** Adds [identities] to the user's identities, replacing values of the same names. */
    fun setUserIdentities(context: Context, identities: Map<String, String>, appId: String? = null) {
        val sdkInstance = instance(appId) ?: return
        val merged = CoreInternalHelper.getUserIdentities(context, sdkInstance) + identities
        CoreInternalHelper.preferences(context, sdkInstance).edit()
            .putString(CoreInternalHelper.KEY_IDENTITIES, JSONObject(merged).toString()).commit()
        notifyUserState(context, sdkInstance)
    }

    /** The modules log the user out, then the user's data is cleared. */
    fun logoutUser(context: Context, appId: String? = null) =
        endUser(context, appId, LoadedModule::onLogout)

    /** The modules reset their data, then the user's data is cleared. */
    fun resetData(context: Context, appId: String? = null) =
        endUser(context, appId, LoadedModule::onDataReset)

    /** While disabled, requests through the core's interceptors fail. */
    fun setSdkEnabled(context: Context, enabled: Boolean, appId: String? = null) {
        CoreInternalHelper.setSdkEnabled(context, instance(appId) ?: return, enabled)
    }

    private fun instance(appId: String?): SdkInstance? =
        if (appId == null) SdkInstanceManager.defaultInstance else SdkInstanceManager.getInstanceForAppId(appId)

    private fun notifyUserState(context: Context, sdkInstance: SdkInstance) {
        val state = mapOf(
            "uid" to CoreInternalHelper.getUserUniqueId(context, sdkInstance),
            "identities" to CoreInternalHelper.getUserIdentities(context, sdkInstance)
        )
        Notifier.notifyUserStateChanged(sdkInstance, UserStateData(UserState(state)))
    }

    private fun endUser(context: Context, appId: String?, event: (LoadedModule, Context, SdkInstance) -> Unit) {
        val sdkInstance = instance(appId) ?: return
        ModuleManager.dispatch(context, sdkInstance, event)
        sdkInstance.taskHandler.execute(Job("CLEAR_USER_DATA", false) {
            CoreInternalHelper.preferences(context, sdkInstance).edit()
                .remove(CoreInternalHelper.KEY_UNIQUE_ID).remove(CoreInternalHelper.KEY_IDENTITIES).commit()
        })
    }
}
