// Stand-in for React Native's WritableNativeMap: the native map handed to JS, here a LinkedHashMap.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** A JS map kept in insertion order. */
public class WritableNativeMap implements WritableMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override public void putString(String key, String value) { values.put(key, value); }
    @Override public void putInt(String key, int value) { values.put(key, (double) value); }
    @Override public void putDouble(String key, double value) { values.put(key, value); }
    @Override public void putBoolean(String key, boolean value) { values.put(key, value); }
    @Override public void putNull(String key) { values.put(key, null); }
    @Override public void putMap(String key, ReadableMap value) { values.put(key, value); }
    @Override public void putArray(String key, ReadableArray value) { values.put(key, value); }

    @Override public boolean hasKey(String name) { return values.containsKey(name); }
    @Override public String getString(String name) { return (String) values.get(name); }
    @Override public int getInt(String name) { return ((Number) values.get(name)).intValue(); }
    @Override public double getDouble(String name) { return ((Number) values.get(name)).doubleValue(); }
    @Override public boolean getBoolean(String name) { return (Boolean) values.get(name); }
    @Override public ReadableMap getMap(String name) { return (ReadableMap) values.get(name); }
    @Override public ReadableArray getArray(String name) { return (ReadableArray) values.get(name); }

    /** Plain Java form, nested maps and arrays converted too (numbers as Double, as JS has them). */
    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            result.put(entry.getKey(), WritableNativeArray.plain(entry.getValue()));
        }
        return result;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof WritableNativeMap && values.equals(((WritableNativeMap) other).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
