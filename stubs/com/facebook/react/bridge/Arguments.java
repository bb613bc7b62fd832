// Stand-in for React Native's Arguments: factory of maps handed to JS.
package com.facebook.react.bridge;

/** Creates JS maps. */
public final class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }
}
