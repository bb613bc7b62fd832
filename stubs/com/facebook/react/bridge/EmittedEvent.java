// Stand-in for the JS side of React Native's bridge: one event as JS received it.
package com.facebook.react.bridge;

/** An event emitted to JS through RCTDeviceEventEmitter. */
public final class EmittedEvent {
    private final String name;
    private final Object data;

    public EmittedEvent(String name, Object data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }
}
