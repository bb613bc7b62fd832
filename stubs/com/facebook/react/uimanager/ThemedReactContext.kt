// Stand-in for React Native's uimanager ThemedReactContext: the context of the views of one surface.
package com.facebook.react.uimanager

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext

/** The React context handed to the views of the surface [surfaceId]. */
class ThemedReactContext(context: ReactApplicationContext, val surfaceId: Int) : ReactContext(context)
