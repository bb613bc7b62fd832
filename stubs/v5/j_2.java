// Stand-in for Play Core's task (obfuscated v5.j_2): a result or an error that arrives once;
// listeners added before or after it settles hear of it.
package v5;

import java.util.ArrayList;
import java.util.List;

public final class j_2<T> {
    /** Told the result of a task that succeeded. */
    public interface OnSuccess<T> { void a(T result); }

    /** Told the error of a task that failed. */
    public interface OnFailure { void a(Exception e); }

    private boolean done;
    private T result;
    private Exception error;
    private final List<OnSuccess<? super T>> onSuccess = new ArrayList<>();
    private final List<OnFailure> onFailure = new ArrayList<>();

    /** Adds a listener for success; called at once when the task has already succeeded. */
    public j_2<T> h(OnSuccess<? super T> listener) {
        if (!done) onSuccess.add(listener);
        else if (error == null) listener.a(result);
        return this;
    }

    /** Adds a listener for failure; called at once when the task has already failed. */
    public j_2<T> f(OnFailure listener) {
        if (!done) onFailure.add(listener);
        else if (error != null) listener.a(error);
        return this;
    }

    /** Settles the task with a result. */
    public void succeed(T value) {
        if (done) return;
        done = true;
        result = value;
        for (OnSuccess<? super T> l : onSuccess) l.a(value);
    }

    /** Settles the task with an error. */
    public void fail(Exception e) {
        if (done) return;
        done = true;
        error = e;
        for (OnFailure l : onFailure) l.a(e);
    }
}
