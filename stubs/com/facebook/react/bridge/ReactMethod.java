// Stand-in for React Native's ReactMethod: marks a native module method callable from JS.
package com.facebook.react.bridge;

/** Marks a method JS may call. */
public @interface ReactMethod {
}
