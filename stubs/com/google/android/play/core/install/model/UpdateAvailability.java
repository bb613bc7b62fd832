// Stand-in for Play Core's update availability values.
package com.google.android.play.core.install.model;

public final class UpdateAvailability {
    private UpdateAvailability() {}

    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;
}
