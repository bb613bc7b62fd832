// Stand-in for React Native's WritableMap: a map built natively for JS.
package com.facebook.react.bridge;

/** Write access to a JS map. */
public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putDouble(String key, double value);
}
