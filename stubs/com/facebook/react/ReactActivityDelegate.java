// Stand-in for React Native's ReactActivityDelegate: loads the main component into the activity.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.runtime.ReactHostImpl;

/** Creates the root view for the main component and passes the activity's life cycle on. */
public class ReactActivityDelegate {
    /**
     * In this stub, onCreate builds and shows a root view only when a main component name is
     * given, and resume, destroy, activity results and new intents go to whatever
     * getReactInstanceManager returns at each call.
     */
    private final Activity activity;
    private final String mainComponentName;
    private ReactRootView reactRootView;

    public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    protected boolean isFabricEnabled() {
        return false;
    }

    /** Bridgeless, the activity runs in the ReactHost's instance, else in the bridge's. */
    public ReactInstanceManager getReactInstanceManager() {
        ReactApplication application = (ReactApplication) activity.getApplication();
        if (DefaultNewArchitectureEntryPoint.INSTANCE.getBridgelessEnabled()) {
            return (ReactHostImpl) application.getReactHost();
        }
        return application.getReactNativeHost().getReactInstanceManager();
    }

    public ReactRootView getReactRootView() {
        return reactRootView;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (mainComponentName != null) {
            reactRootView = new ReactRootView(activity);
            reactRootView.setIsFabric(isFabricEnabled());
            reactRootView.startReactApplication(getReactInstanceManager(), mainComponentName);
            activity.setContentView(reactRootView);
        }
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
