// Stand-in for React Native's ReactInstanceManager: creates the React context (native modules of
// every package, the JS bundle "loaded"), runs root views in it and passes activity events on.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Manages one React instance: its context, root views and host activity. */
public class ReactInstanceManager {
    private final ReactNativeHost host;
    private final List<ReactInstanceEventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<ReactRootView> rootViews = new CopyOnWriteArrayList<>();
    private volatile ReactContext currentReactContext;
    private volatile boolean hasStartedCreatingInitialContext;
    private String jsBundleFile;
    private Activity currentActivity;

    protected ReactInstanceManager(ReactNativeHost host) {
        this.host = host;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    /** The bundle file the current context loaded, or null. */
    public String getJSBundleFile() {
        return jsBundleFile;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.remove(listener);
    }

    public boolean hasStartedCreatingInitialContext() {
        return hasStartedCreatingInitialContext;
    }

    /** Starts creating the React context; it is built on the main looper, then listeners are told. */
    public void createReactContextInBackground() {
        hasStartedCreatingInitialContext = true;
        new Handler(Looper.getMainLooper()).post(this::createReactContext);
    }

    /** Builds a new React context in place of the current one, as a reload does. */
    public void recreateReactContextInBackground() {
        createReactContextInBackground();
    }

    private void createReactContext() {
        ReactApplicationContext context = new ReactApplicationContext(host.getApplication());
        jsBundleFile = host.getJSBundleFile();
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : host.getPackages()) {
            modules.addAll(reactPackage.createNativeModules(context));
        }
        context.initializeWithInstance(modules);
        context.setCurrentActivity(currentActivity);
        currentReactContext = context;
        for (ReactRootView rootView : rootViews) {
            rootView.runApplication(context);
        }
        for (ReactInstanceEventListener listener : listeners) {
            listener.onReactContextInitialized(context);
        }
    }

    /** Runs the root view's application now if the context exists, else once it is created. */
    public void attachRootView(ReactRootView rootView) {
        rootViews.add(rootView);
        ReactContext context = currentReactContext;
        if (context != null) {
            rootView.runApplication(context);
        }
    }

    public void detachRootView(ReactRootView rootView) {
        rootViews.remove(rootView);
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        ReactContext context = currentReactContext;
        if (context != null) {
            context.setCurrentActivity(activity);
        }
    }

    public void onHostDestroy(Activity activity) {
        if (currentActivity == activity) {
            onHostResume(null);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ReactContext context = currentReactContext;
        if (context != null) {
            context.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        ReactContext context = currentReactContext;
        if (context != null) {
            context.onNewIntent(intent);
        }
    }
}
