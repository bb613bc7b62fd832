// Stand-in for React Native's BaseJavaModule: a native module with constants exported to JS.
package com.facebook.react.bridge;

import java.util.Map;

/** Base of native modules; constants are read by JS once when the module is first used. */
public abstract class BaseJavaModule implements NativeModule {
    /** Constants exported to JS, none by default. */
    public Map<String, Object> getConstants() {
        return null;
    }
}
