// Stand-in for Play Core's install state listener: told each install status of an update.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
