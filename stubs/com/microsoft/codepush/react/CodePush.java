// Stand-in for CodePush's CodePush: the JS bundle file to load; no update is ever downloaded here,
// so it is the bundle shipped in the assets.
package com.microsoft.codepush.react;

/** Chooses the bundle file the React instance loads. */
public final class CodePush {
    private CodePush() {
    }

    /** The shipped asset bundle, as no downloaded update exists. */
    public static String getJSBundleFile() {
        return "assets://index.android.bundle";
    }
}
