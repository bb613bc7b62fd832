// Stand-in for React Native's ReadableArray: an array read from or for JS.
package com.facebook.react.bridge;

import java.util.ArrayList;

/** Read access to a JS array. */
public interface ReadableArray {
    int size();

    String getString(int index);

    double getDouble(int index);

    ReadableMap getMap(int index);

    ArrayList<Object> toArrayList();
}
