// Stand-in for React Native's DefaultReactHost: the ReactHost the app gets for its ReactNativeHost.
package com.facebook.react.defaults

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.runtime.ReactHostImpl
import java.util.WeakHashMap

/** Gives the one [ReactHost] of an application's React Native host, created on first use. */
object DefaultReactHost {
    private val hosts = WeakHashMap<ReactNativeHost, ReactHost>()

    @Synchronized
    fun getDefaultReactHost(context: Context, reactNativeHost: ReactNativeHost): ReactHost =
        hosts.getOrPut(reactNativeHost) { ReactHostImpl(reactNativeHost) }
}
