// Stand-in for React Native's DefaultReactActivityDelegate: an activity delegate with Fabric on or off.
package com.facebook.react.defaults

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate

/** A [ReactActivityDelegate] whose root view renders with Fabric when [fabricEnabled]. */
class DefaultReactActivityDelegate(
    activity: ReactActivity,
    mainComponentName: String,
    private val fabricEnabled: Boolean
) : ReactActivityDelegate(activity, mainComponentName) {
    override fun isFabricEnabled(): Boolean = fabricEnabled
}
