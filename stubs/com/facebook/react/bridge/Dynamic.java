// Stand-in for React Native's Dynamic: a JS value of a type known only at run time.
package com.facebook.react.bridge;

/** A JS value and its type. */
public interface Dynamic {
    ReadableType getType();

    double asDouble();
}
