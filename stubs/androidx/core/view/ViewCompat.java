// Stand-in for androidx.core's ViewCompat: compat helpers over framework View calls.
package androidx.core.view;

import android.view.View;

/** View helpers. */
public final class ViewCompat {
    private ViewCompat() {
    }

    /** Sets the listener the view's window insets go to. */
    public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener((v, insets) ->
                listener.onApplyWindowInsets(v, new WindowInsetsCompat(insets)).toWindowInsets());
    }
}
