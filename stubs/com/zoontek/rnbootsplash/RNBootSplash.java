// Stand-in for react-native-bootsplash's RNBootSplash: shows the boot splash theme on the activity.
package com.zoontek.rnbootsplash;

import android.app.Activity;

/** Applies the boot theme before the activity draws. */
public final class RNBootSplash {
    private RNBootSplash() {
    }

    public static void init(Activity activity, int themeResId) {
        activity.setTheme(themeResId);
    }
}
