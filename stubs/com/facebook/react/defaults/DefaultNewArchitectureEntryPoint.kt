// Stand-in for React Native's DefaultNewArchitectureEntryPoint: switches the new architecture on
// (no native libraries to load here).
package com.facebook.react.defaults

/** Records which parts of the new architecture [load] turned on. */
object DefaultNewArchitectureEntryPoint {
    var fabricEnabled: Boolean = false
        private set
    var turboModulesEnabled: Boolean = false
        private set
    var bridgelessEnabled: Boolean = false
        private set

    @JvmStatic
    @JvmOverloads
    fun load(turboModulesEnabled: Boolean = true, fabricEnabled: Boolean = true, bridgelessEnabled: Boolean = true) {
        this.turboModulesEnabled = turboModulesEnabled
        this.fabricEnabled = fabricEnabled
        this.bridgelessEnabled = bridgelessEnabled
    }
}
