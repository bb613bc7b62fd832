// Stand-in for androidx.core's OnApplyWindowInsetsListener: takes over a view's window insets.
package androidx.core.view;

import android.view.View;

/** Applies window insets to a view and returns the insets left for its children. */
public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
