// Stand-in for React Native's ReadableMap: a map read from or for JS.
package com.facebook.react.bridge;

import java.util.HashMap;

/** Read access to a JS map. */
public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    int getInt(String name);

    double getDouble(String name);

    boolean getBoolean(String name);

    ReadableMap getMap(String name);

    ReadableArray getArray(String name);

    HashMap<String, Object> toHashMap();
}
