// Stand-in for React Native's WritableNativeArray: the native array handed to JS, here an ArrayList.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** A JS array. */
public class WritableNativeArray implements WritableArray {
    private final List<Object> values = new ArrayList<>();

    @Override public void pushString(String value) { values.add(value); }
    @Override public void pushInt(int value) { values.add((double) value); }
    @Override public void pushDouble(double value) { values.add(value); }
    @Override public void pushBoolean(boolean value) { values.add(value); }
    @Override public void pushNull() { values.add(null); }
    @Override public void pushMap(ReadableMap value) { values.add(value); }
    @Override public void pushArray(ReadableArray value) { values.add(value); }

    @Override public int size() { return values.size(); }
    @Override public String getString(int index) { return (String) values.get(index); }
    @Override public double getDouble(int index) { return ((Number) values.get(index)).doubleValue(); }
    @Override public ReadableMap getMap(int index) { return (ReadableMap) values.get(index); }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> result = new ArrayList<>();
        for (Object value : values) {
            result.add(plain(value));
        }
        return result;
    }

    static Object plain(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
