// Stand-in for React Native's ReactNativeHost: the app's React settings and its instance manager.
package com.facebook.react;

import android.app.Application;

import java.util.List;

/** Holds the packages, bundle and developer settings, and creates the ReactInstanceManager. */
public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /** The instance manager, created on first use. */
    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager(this);
        }
        return reactInstanceManager;
    }

    /** Packages whose native modules every React context gets. */
    public abstract List<ReactPackage> getPackages();

    /** The bundle file to load. */
    public abstract String getJSBundleFile();

    /** The JS entry module a development server would serve. */
    public abstract String getJSMainModuleName();

    public abstract boolean getUseDeveloperSupport();
}
