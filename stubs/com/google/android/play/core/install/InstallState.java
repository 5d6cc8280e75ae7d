// Stand-in for the Play Core library's InstallState.
package com.google.android.play.core.install;

public class InstallState {
    private final int installStatus;

    public InstallState(int installStatus) {
        this.installStatus = installStatus;
    }

    /** The install status, one of InstallStatus. */
    public int installStatus() {
        return installStatus;
    }
}
