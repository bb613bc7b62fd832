// Stand-in for React Native's ReactHostImpl: the bridgeless host. Its instance is its own, built
// from the app's packages and bundle file the way the bridge's instance manager builds one.
package com.facebook.react.runtime;

import com.facebook.react.ReactHost;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;

/** A ReactHost whose instance runs the bridgeless activities' root views. */
public class ReactHostImpl extends ReactInstanceManager implements ReactHost {
    public ReactHostImpl(ReactNativeHost host) {
        super(host);
    }

    @Override
    public void start() {
        if (!hasStartedCreatingInitialContext()) {
            createReactContextInBackground();
        }
    }
}
