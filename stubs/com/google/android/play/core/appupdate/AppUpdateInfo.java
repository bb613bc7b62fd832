// Stand-in for Play Core's app update info: what the store offers.
package com.google.android.play.core.appupdate;

public final class AppUpdateInfo {
    private final int availability;
    private final int[] allowedTypes;

    AppUpdateInfo(int availability, int[] allowedTypes) {
        this.availability = availability;
        this.allowedTypes = allowedTypes;
    }

    /** One of the UpdateAvailability values. */
    public int updateAvailability() { return availability; }

    /** Whether the update allows this AppUpdateType. */
    public boolean isUpdateTypeAllowed(int type) {
        for (int t : allowedTypes) if (t == type) return true;
        return false;
    }
}
