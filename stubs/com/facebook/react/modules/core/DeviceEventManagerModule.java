// Stand-in for React Native's DeviceEventManagerModule: holds the JS event emitter interface.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

/** Device events sent from native code to JS. */
public final class DeviceEventManagerModule {
    private DeviceEventManagerModule() {
    }

    /** JS module whose emit delivers an event to JS listeners of that name. */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
