// Stand-in for React Native's ReactApplication: the application that owns the React host.
package com.facebook.react

/** Implemented by the Application; the activity finds its React instance through it. */
interface ReactApplication {
    val reactNativeHost: ReactNativeHost

    val reactHost: ReactHost?
}
