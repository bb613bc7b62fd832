// Stand-in for React Native's ReactActivityDelegate: loads the main component into the activity.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Creates the root view for the main component and passes the activity's life cycle on. */
public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;
    private ReactRootView reactRootView;

    public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    protected boolean isFabricEnabled() {
        return false;
    }

    public ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    public ReactRootView getReactRootView() {
        return reactRootView;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (mainComponentName != null) {
            loadApp(mainComponentName);
        }
    }

    protected void loadApp(String appKey) {
        reactRootView = createRootView();
        reactRootView.setIsFabric(isFabricEnabled());
        reactRootView.startReactApplication(getReactInstanceManager(), appKey);
        activity.setContentView(reactRootView);
    }

    public void onResume() {
        getReactInstanceManager().onHostResume(activity);
    }

    public void onDestroy() {
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
        }
        getReactInstanceManager().onHostDestroy(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getReactInstanceManager().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        getReactInstanceManager().onNewIntent(intent);
    }
}
