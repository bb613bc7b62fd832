// Stand-in for React Native's ReactInstanceEventListener: told when a React context is ready.
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

/** Notified each time a React context has been initialised. */
public interface ReactInstanceEventListener {
    void onReactContextInitialized(ReactContext context);
}
