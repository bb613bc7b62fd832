// Stand-in for Play Core's app update manager: asks the FakeStore for updates, launches the
// store's update screen and reports the install states of a flexible update.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;
import java.util.List;

public final class AppUpdateManager {
    private final Context context;
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    AppUpdateManager(Context context) { this.context = context; }

    /** Registers a listener for install states. */
    public void registerListener(InstallStateUpdatedListener listener) { listeners.add(listener); }

    /** Asks the store for this app's update info. */
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        if (FakeStore.failure != null) return Task.forException(FakeStore.failure);
        if (FakeStore.offered == null || FakeStore.installed) {
            return Task.forResult(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, new int[0]));
        }
        return Task.forResult(new AppUpdateInfo(UpdateAvailability.UPDATE_AVAILABLE, FakeStore.offered));
    }

    /**
     * Launches the store's update screen for a result from the activity; false when the update
     * doesn't allow the type. A flexible update then downloads in the background.
     */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode) {
        if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE || !info.isUpdateTypeAllowed(type)) return false;
        Intent screen = new Intent("com.google.android.finsky.UPDATE")
                .setPackage("com.android.vending")
                .putExtra("package", context.getPackageName())
                .putExtra("type", type);
        activity.startActivityForResult(screen, requestCode);
        if (type == AppUpdateType.FLEXIBLE) {
            main.post(() -> {
                report(InstallStatus.PENDING);
                report(InstallStatus.DOWNLOADING);
                FakeStore.downloaded = true;
                report(InstallStatus.DOWNLOADED);
            });
        }
        return true;
    }

    /** Installs a downloaded flexible update; fails when none has downloaded. */
    public Task<Void> completeUpdate() {
        if (!FakeStore.downloaded) {
            return Task.forException(new IllegalStateException("No downloaded update to install"));
        }
        report(InstallStatus.INSTALLING);
        FakeStore.downloaded = false;
        FakeStore.installed = true;
        report(InstallStatus.INSTALLED);
        return Task.forResult(null);
    }

    private void report(int status) {
        for (InstallStateUpdatedListener l : new ArrayList<>(listeners)) l.onStateUpdate(new InstallState(status));
    }
}
