// Stand-in for React Native's WritableNativeMap: the native map handed to JS, here a LinkedHashMap.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** A JS map kept in insertion order. */
public class WritableNativeMap implements WritableMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override public void putString(String key, String value) { values.put(key, value); }
    @Override public void putDouble(String key, double value) { values.put(key, value); }

    @Override public String getString(String name) { return (String) values.get(name); }
    @Override public double getDouble(String name) { return ((Number) values.get(name)).doubleValue(); }

    /** Plain Java form. */
    @Override
    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(values);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
