// Stand-in for React Native's DynamicFromObject: a Dynamic over a plain Java value.
package com.facebook.react.bridge;

/** Wraps a value as JS would pass it (null, Boolean, Number, String, map or array). */
public class DynamicFromObject implements Dynamic {
    private final Object value;

    public DynamicFromObject(Object value) {
        this.value = value;
    }

    @Override
    public ReadableType getType() {
        if (value == null) return ReadableType.Null;
        if (value instanceof Boolean) return ReadableType.Boolean;
        if (value instanceof Number) return ReadableType.Number;
        if (value instanceof String) return ReadableType.String;
        if (value instanceof ReadableMap || value instanceof java.util.Map) return ReadableType.Map;
        return ReadableType.Array;
    }

    @Override public double asDouble() { return ((Number) value).doubleValue(); }
}
