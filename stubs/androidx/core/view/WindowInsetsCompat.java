// Stand-in for androidx.core's WindowInsetsCompat: the framework WindowInsets behind a compat face.
package androidx.core.view;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;

/** Wraps framework {@link WindowInsets}. */
public class WindowInsetsCompat {
    private final WindowInsets insets;

    private WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets insets, View view) {
        return new WindowInsetsCompat(insets);
    }

    public WindowInsets toWindowInsets() {
        return insets;
    }

    /** Insets of the types in {@code typeMask}. */
    public Insets getInsets(int typeMask) {
        return Insets.toCompatInsets(insets.getInsets(typeMask));
    }

    /** Inset type masks. */
    public static final class Type {
        private Type() {
        }

        public static int navigationBars() {
            return WindowInsets.Type.navigationBars();
        }
    }
}
