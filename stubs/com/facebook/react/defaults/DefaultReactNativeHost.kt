// Stand-in for React Native's DefaultReactNativeHost: a ReactNativeHost with new-architecture and
// Hermes switches.
package com.facebook.react.defaults

import android.app.Application
import com.facebook.react.ReactNativeHost

/** A [ReactNativeHost] whose subclasses turn the new architecture and Hermes on or off. */
abstract class DefaultReactNativeHost protected constructor(application: Application) :
    ReactNativeHost(application) {
    /** Whether the new architecture (TurboModules, Fabric) is used. */
    abstract val isNewArchEnabled: Boolean

    /** Whether Hermes runs the bundle. */
    abstract val isHermesEnabled: Boolean
}
