// Stand-in for Play Core's install state: the install status of an in-app update.
package com.google.android.play.core.install;

public final class InstallState {
    private final int status;

    public InstallState(int status) { this.status = status; }

    /** Install status: 1 pending, 2 downloading, 11 downloaded, 3 installing, 4 installed. */
    public int c() { return status; }
}
