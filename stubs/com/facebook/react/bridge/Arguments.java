// Stand-in for React Native's Arguments: factory of maps and arrays handed to JS.
package com.facebook.react.bridge;

/** Creates JS maps and arrays. */
public final class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }
}
