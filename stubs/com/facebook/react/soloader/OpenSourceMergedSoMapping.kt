// Stand-in for React Native's OpenSourceMergedSoMapping: the library mapping React Native passes
// to SoLoader; nothing is merged here, so every name maps to itself.
package com.facebook.react.soloader

import com.facebook.soloader.ExternalSoMapping

/** Maps library names for [com.facebook.soloader.SoLoader]. */
object OpenSourceMergedSoMapping : ExternalSoMapping {
    override fun mapLibName(libraryName: String): String = libraryName
}
