/*
 * Stand-in for com.google.android.play.core.appupdate.AppUpdateInfo (Play In-App Update, not
 * served): the installed and the offered version of the app. An update is available, and every
 * update type allowed, when the offered version is newer.
 */
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

public final class AppUpdateInfo {
    private final int installedVersionCode;
    private final int availableVersionCode;

    AppUpdateInfo(int installedVersionCode, int availableVersionCode) {
        this.installedVersionCode = installedVersionCode;
        this.availableVersionCode = availableVersionCode;
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }

    int installedVersionCode() {
        return installedVersionCode;
    }

    public int updateAvailability() {
        return availableVersionCode > installedVersionCode
                ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE;
    }
}
