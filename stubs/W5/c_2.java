// Stand-in for Play Core's app update manager factory (obfuscated W5.c_2).
package W5;

import android.content.Context;

public final class c_2 {
    private c_2() {}

    /** The update manager for this app. */
    public static b_2 a(Context context) { return new b_2(context); }
}
