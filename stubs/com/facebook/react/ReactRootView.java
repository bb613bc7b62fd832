// Stand-in for React Native's ReactRootView: the view a JS main component renders into.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;

/** Root view of one main component; it runs once the React context exists. */
public class ReactRootView extends FrameLayout {
    private ReactInstanceManager reactInstanceManager;
    private String jsModuleName;
    private ReactContext runningIn;
    private boolean fabric;

    public ReactRootView(Context context) {
        super(context);
    }

    /** Starts the main component {@code moduleName}, creating the React context if none is underway. */
    public void startReactApplication(ReactInstanceManager manager, String moduleName) {
        reactInstanceManager = manager;
        jsModuleName = moduleName;
        if (!manager.hasStartedCreatingInitialContext()) {
            manager.createReactContextInBackground();
        }
        manager.attachRootView(this);
    }

    void runApplication(ReactContext context) {
        runningIn = context;
    }

    public void unmountReactApplication() {
        if (reactInstanceManager != null) {
            reactInstanceManager.detachRootView(this);
        }
        runningIn = null;
    }

    public String getJSModuleName() {
        return jsModuleName;
    }

    /** The context the main component runs in, or null before it started. */
    public ReactContext getCurrentReactContext() {
        return runningIn;
    }

    public void setIsFabric(boolean fabric) {
        this.fabric = fabric;
    }
}
