// Stand-in for Play Core's app update manager (obfuscated W5.b_2): asks the FakeStore for updates,
// launches the store's update screen and reports the install states of a flexible update.
package W5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import java.util.ArrayList;
import java.util.List;

import v5.j_2;

public final class b_2 {
    private final Context context;
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    b_2(Context context) { this.context = context; }

    /** Registers a listener for install states. */
    public void a(InstallStateUpdatedListener listener) { listeners.add(listener); }

    /** Asks the store for this app's update info. */
    public j_2<a_2> d() {
        j_2<a_2> task = new j_2<>();
        if (FakeStore.failure != null) task.fail(FakeStore.failure);
        else if (FakeStore.offered == null || FakeStore.installed) task.succeed(new a_2(1, new int[0]));
        else task.succeed(new a_2(2, FakeStore.offered));
        return task;
    }

    /**
     * Launches the store's update screen for a result from the activity; false when the update
     * doesn't allow the type. A flexible update then downloads in the background.
     */
    public boolean b(a_2 info, int type, Activity activity, int requestCode) {
        if (info.c() != 2 || !info.a(type)) return false;
        Intent screen = new Intent("com.google.android.finsky.UPDATE")
                .setPackage("com.android.vending")
                .putExtra("package", context.getPackageName())
                .putExtra("type", type);
        activity.startActivityForResult(screen, requestCode);
        if (type == 0) {
            main.post(() -> {
                report(1);
                report(2);
                FakeStore.downloaded = true;
                report(11);
            });
        }
        return true;
    }

    /** Installs a downloaded flexible update; fails when none has downloaded. */
    public j_2<Void> c() {
        j_2<Void> task = new j_2<>();
        if (!FakeStore.downloaded) {
            task.fail(new IllegalStateException("No downloaded update to install"));
            return task;
        }
        report(3);
        FakeStore.downloaded = false;
        FakeStore.installed = true;
        report(4);
        task.succeed(null);
        return task;
    }

    private void report(int status) {
        for (InstallStateUpdatedListener l : new ArrayList<>(listeners)) l.a(new InstallState(status));
    }
}
