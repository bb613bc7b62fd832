// Stand-in for React Native's ReactHost: the new-architecture host of a React instance.
package com.facebook.react;

/** Host of one React instance. */
public interface ReactHost {
}
