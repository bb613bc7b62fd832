// Stand-in for React Native's PromiseImpl: the promise the bridge hands a module, backed by a
// resolve and a reject callback.
package com.facebook.react.bridge;

/** Resolve calls resolve.invoke(value); reject calls reject.invoke({code, message}). */
public class PromiseImpl implements Promise {
    private final Callback resolve;
    private final Callback reject;

    public PromiseImpl(Callback resolve, Callback reject) {
        this.resolve = resolve;
        this.reject = reject;
    }

    @Override
    public void resolve(Object value) {
        resolve.invoke(value);
    }

    @Override
    public void reject(String code, String message) {
        WritableMap error = Arguments.createMap();
        error.putString("code", code);
        error.putString("message", message);
        reject.invoke(error);
    }

    @Override
    public void reject(Throwable throwable) {
        reject("EUNSPECIFIED", throwable.getMessage());
    }
}
