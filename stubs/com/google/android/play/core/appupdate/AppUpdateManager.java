// Stand-in for the Play Core library's in-app update manager: an app-store stand-in that by
// default offers no update. Only a test's own call to setStoreState offers one. Starting the
// flexible flow downloads the offered update at once and tells the registered listeners;
// completeUpdate() installs a downloaded one.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {
    private static int updateAvailability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
    private static int installStatus = InstallStatus.UNKNOWN;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
    private final Context context;

    AppUpdateManager(Context context) {
        this.context = context;
    }

    /** For tests only: what the store offers from now on. */
    public static void setStoreState(int updateAvailability, int installStatus) {
        AppUpdateManager.updateAvailability = updateAvailability;
        AppUpdateManager.installStatus = installStatus;
    }

    /** Registers an install state listener. */
    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return new Task<>(null, e);
        }
        if (updateAvailability == UpdateAvailability.UPDATE_AVAILABLE) {
            versionCode++;
        }
        return new Task<>(new AppUpdateInfo(context.getPackageName(), versionCode, updateAvailability, installStatus), null);
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (!info.isUpdateTypeAllowed(appUpdateType)) {
            return false;
        }
        installStatus = InstallStatus.DOWNLOADED;
        notifyListeners();
        return true;
    }

    public Task<Void> completeUpdate() {
        if (installStatus != InstallStatus.DOWNLOADED) {
            return new Task<>(null, new IllegalStateException("No downloaded update to install"));
        }
        updateAvailability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
        installStatus = InstallStatus.INSTALLED;
        notifyListeners();
        return new Task<>(null, null);
    }

    private void notifyListeners() {
        InstallState state = new InstallState(installStatus);
        for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
            handler.post(() -> listener.onStateUpdate(state));
        }
    }
}
