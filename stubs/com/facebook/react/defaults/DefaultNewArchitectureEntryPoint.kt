// Stand-in for React Native's DefaultNewArchitectureEntryPoint: switches the new architecture on
// (no native libraries to load here).
package com.facebook.react.defaults

/** Records whether [load] turned Fabric and bridgeless mode on. */
object DefaultNewArchitectureEntryPoint {
    var fabricEnabled: Boolean = false
        private set

    var bridgelessEnabled: Boolean = false
        private set

    fun load() {
        fabricEnabled = true
        bridgelessEnabled = true
    }
}
