// Stand-in for React Native's Promise: settles a JS promise from native code.
package com.facebook.react.bridge;

/** The JS promise a native method settles. */
public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(Throwable throwable);
}
