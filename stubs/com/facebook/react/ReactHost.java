// Stand-in for React Native's ReactHost: the new-architecture (bridgeless) host of a React instance.
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

/** Host of the one React instance a bridgeless app runs its JS in. */
public interface ReactHost {
    ReactContext getCurrentReactContext();

    void addReactInstanceEventListener(ReactInstanceEventListener listener);

    void removeReactInstanceEventListener(ReactInstanceEventListener listener);

    /** Starts the instance; does nothing when it is already starting or running. */
    void start();
}
