// Stand-in for Play Core's install status values.
package com.google.android.play.core.install.model;

public final class InstallStatus {
    private InstallStatus() {}

    /**
     * Play Core also has statuses such as FAILED and CANCELED, which this stub lacks.
     */
    public static final int PENDING = 1;
    public static final int DOWNLOADING = 2;
    public static final int INSTALLING = 3;
    public static final int INSTALLED = 4;
    public static final int DOWNLOADED = 11;
}
