// Stand-in for React Native's NativeModule: a native object exposed to JS under a name.
package com.facebook.react.bridge;

/** A module the bridge registers under {@link #getName()}. */
public interface NativeModule {
    String getName();
}
