// Stand-in for CodePush's CodePush: the JS bundle file to load; no update is ever downloaded here,
// so it is the bundle shipped in the assets.
package com.microsoft.codepush.react;

/** Chooses the bundle file the React instance loads. */
public final class CodePush {
    private static final String ASSETS_BUNDLE_PREFIX = "assets://";
    private static final String DEFAULT_JS_BUNDLE_NAME = "index.android.bundle";

    private CodePush() {
    }

    public static String getJSBundleFile() {
        return getJSBundleFile(DEFAULT_JS_BUNDLE_NAME);
    }

    /** The shipped asset {@code assetsBundleFileName}, as no downloaded update exists. */
    public static String getJSBundleFile(String assetsBundleFileName) {
        return ASSETS_BUNDLE_PREFIX + assetsBundleFileName;
    }
}
