// Stand-in for Play Core's install state: the install status of an in-app update.
package com.google.android.play.core.install;

public final class InstallState {
    private final int status;

    public InstallState(int status) { this.status = status; }

    /** One of the InstallStatus values. */
    public int installStatus() { return status; }
}
