// Stand-in for React Native's ReactApplicationContext: the React context on the application.
package com.facebook.react.bridge;

import android.content.Context;

/** React context wrapping the application context. */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context);
    }
}
