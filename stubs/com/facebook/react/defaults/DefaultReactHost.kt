// Stand-in for React Native's DefaultReactHost: the ReactHost the app gets for its ReactNativeHost.
package com.facebook.react.defaults

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost

/** Gives the [ReactHost] of an application's React Native host. */
object DefaultReactHost {
    fun getDefaultReactHost(context: Context, reactNativeHost: ReactNativeHost): ReactHost = object : ReactHost {}
}
