// Stand-in for androidx.core's WindowInsetsCompat: the framework WindowInsets behind a compat face.
package androidx.core.view;

import android.graphics.Insets;
import android.view.WindowInsets;

/** Wraps framework {@link WindowInsets}. */
public class WindowInsetsCompat {
    private final WindowInsets insets;

    WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    public WindowInsets toWindowInsets() {
        return insets;
    }

    /** Insets of the types in {@code typeMask}, as the framework gives them. */
    public Insets getInsets(int typeMask) {
        return insets.getInsets(typeMask);
    }

    /** Inset type masks. */
    public static final class Type {
        public static int navigationBars() {
            return WindowInsets.Type.navigationBars();
        }
    }
}
