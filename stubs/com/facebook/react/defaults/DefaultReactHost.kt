// Stand-in for React Native's DefaultReactHost: the ReactHost the app gets for its ReactNativeHost.
package com.facebook.react.defaults

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.bridge.ReactContext

/** Gives one [ReactHost] per application, backed by the host's instance manager. */
object DefaultReactHost {
    private var reactHost: ReactHost? = null
    private var forHost: ReactNativeHost? = null

    @JvmStatic
    fun getDefaultReactHost(context: Context, reactNativeHost: ReactNativeHost): ReactHost =
        synchronized(this) {
            if (forHost !== reactNativeHost) {
                forHost = reactNativeHost
                reactHost = object : ReactHost {
                    override fun getCurrentReactContext(): ReactContext? =
                        reactNativeHost.reactInstanceManager.currentReactContext
                }
            }
            reactHost!!
        }
}
