package com.facebook.react.runtime

import java.util.Collections
import logging.Logger

internal class b_2(private val a: Boolean) {
  private val b: MutableList<String> =
      Collections.synchronizedList(mutableListOf<String>())

  protected fun a(state: String) {
    Logger.log("BridgelessReact", state)
    // Every state is logged, but it is kept in b only when a is true.
    if (a) {
      b.add(state)
    }
  }
}
