// Stand-in for React Native's ReactPropGroup annotation: the prop names a setter serves by index.
package com.facebook.react.uimanager.annotations

/** Marks a setter that serves the props [names], each passed as its index. */
annotation class ReactPropGroup(val names: Array<String>)
