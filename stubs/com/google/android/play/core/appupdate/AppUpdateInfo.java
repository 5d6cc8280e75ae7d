// Stand-in for the Play Core library's AppUpdateInfo: what the store says of this app's update.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {
    private final String packageName;
    private final int availableVersionCode;
    private final int updateAvailability;
    private final int installStatus;

    AppUpdateInfo(String packageName, int availableVersionCode, int updateAvailability, int installStatus) {
        this.packageName = packageName;
        this.availableVersionCode = availableVersionCode;
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    /** The package name. */
    public String packageName() {
        return packageName;
    }

    /** The version code on offer. */
    public int availableVersionCode() {
        return availableVersionCode;
    }

    /** The update availability, one of UpdateAvailability. */
    public int updateAvailability() {
        return updateAvailability;
    }

    /** The install status, one of InstallStatus. */
    public int installStatus() {
        return installStatus;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return updateAvailability == UpdateAvailability.UPDATE_AVAILABLE;
    }
}
