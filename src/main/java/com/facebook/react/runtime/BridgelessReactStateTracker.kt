package com.facebook.react.runtime

import java.util.Collections
import logging.Logger

internal class BridgelessReactStateTracker(private val shouldTrackStates: Boolean) {
  private val states: MutableList<String> =
      Collections.synchronizedList(mutableListOf<String>())

  protected fun enterState(state: String) {
    Logger.log("BridgelessReact", state)
    // Every state is logged, but it is kept in states only when shouldTrackStates is true.
    if (shouldTrackStates) {
      states.add(state)
    }
  }
}
