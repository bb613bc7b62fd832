// Stand-in for React Native's OpenSourceMergedSoMapping: the library mapping React Native passes
// to SoLoader; nothing is merged here.
package com.facebook.react.soloader

import com.facebook.soloader.ExternalSoMapping

/** The library mapping for [com.facebook.soloader.SoLoader]. */
object OpenSourceMergedSoMapping : ExternalSoMapping
