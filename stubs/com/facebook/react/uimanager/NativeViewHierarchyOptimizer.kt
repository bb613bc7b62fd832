// Stand-in for React Native's uimanager NativeViewHierarchyOptimizer (only passed around as a type).
package com.facebook.react.uimanager

/** The view hierarchy optimizer a shadow node is handed before layout. */
class NativeViewHierarchyOptimizer
