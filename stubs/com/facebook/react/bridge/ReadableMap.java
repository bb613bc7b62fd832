// Stand-in for React Native's ReadableMap: a map read from or for JS.
package com.facebook.react.bridge;

import java.util.HashMap;

/** Read access to a JS map. */
public interface ReadableMap {
    String getString(String name);

    double getDouble(String name);

    HashMap<String, Object> toHashMap();
}
