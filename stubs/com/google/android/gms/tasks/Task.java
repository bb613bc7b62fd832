// Stand-in for Play services' task: a result or an error; listeners hear of it once it is there.
package com.google.android.gms.tasks;

public final class Task<T> {
    private final T result;
    private final Exception error;

    private Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    /** A task that succeeded with this result. */
    public static <T> Task<T> forResult(T result) { return new Task<>(result, null); }

    /** A task that failed with this error. */
    public static <T> Task<T> forException(Exception error) { return new Task<>(null, error); }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (error == null) listener.onSuccess(result);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (error != null) listener.onFailure(error);
        return this;
    }
}
