// Stand-in for SoLoader's ExternalSoMapping: maps a library name to the merged library holding it.
package com.facebook.soloader;

/** Library name mapping used when libraries are merged. */
public interface ExternalSoMapping {
}
