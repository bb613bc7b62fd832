// Stand-in for React Native's ReactContext: the Android context of a React instance, its native
// modules, activity event listeners and the JS modules (events emitted to JS are recorded).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The context a React instance runs in. */
public class ReactContext extends ContextWrapper {
    private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    private final List<EmittedEvent> emittedEvents = Collections.synchronizedList(new ArrayList<>());
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private boolean active;

    public ReactContext(Context base) {
        super(base);
    }

    /** Registers the native modules and marks the JS instance active. */
    public void initializeWithInstance(Collection<NativeModule> modules) {
        for (NativeModule module : modules) {
            nativeModules.put(module.getName(), module);
        }
        active = true;
    }

    public boolean hasActiveCatalystInstance() {
        return active;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onNewIntent(intent);
        }
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules.values()) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    public NativeModule getNativeModule(String name) {
        return nativeModules.get(name);
    }

    public Collection<NativeModule> getNativeModules() {
        return Collections.unmodifiableCollection(nativeModules.values());
    }

    /**
     * The JS side of a JS module: RCTDeviceEventEmitter.emit records the event, which is what JS
     * listeners would receive.
     */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        if (!active) {
            throw new IllegalStateException("No active React instance for " + jsInterface.getSimpleName());
        }
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
                (eventName, data) -> emittedEvents.add(new EmittedEvent(eventName, data));
        return jsInterface.cast(emitter);
    }

    /** Events JS received, oldest first. */
    public List<EmittedEvent> getEmittedEvents() {
        synchronized (emittedEvents) {
            return new ArrayList<>(emittedEvents);
        }
    }
}
