// Stand-in for React Native's ReactContextBaseJavaModule: a native module bound to its React context.
package com.facebook.react.bridge;

import android.app.Activity;

/** A native module that keeps the React context it was created for. */
public abstract class ReactContextBaseJavaModule extends BaseJavaModule {
    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    public final ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }

    /** The activity the context is attached to, or null. */
    public final Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }
}
