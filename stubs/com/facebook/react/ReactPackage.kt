// Stand-in for React Native's ReactPackage: a group of native modules an app registers.
package com.facebook.react

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/** Creates the native modules of a package for a new React context. */
interface ReactPackage {
    fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
}
