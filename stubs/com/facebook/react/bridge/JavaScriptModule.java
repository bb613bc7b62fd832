// Stand-in for React Native's JavaScriptModule: a JS-side module native code calls into.
package com.facebook.react.bridge;

/** Marker of interfaces implemented on the JS side. */
public interface JavaScriptModule {
}
