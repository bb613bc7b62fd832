// Stand-in for React Native's ReactHost: the new-architecture host of a React instance.
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

/** Host of one React instance. */
public interface ReactHost {
    /** The React context, or null before it is created. */
    ReactContext getCurrentReactContext();
}
