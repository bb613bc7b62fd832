// Stand-in for React Native's generated PackageList: the autolinked packages (none here).
package com.facebook.react;

import java.util.ArrayList;

/** The packages autolinking found in the app's JS dependencies; a new mutable list each time. */
public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
