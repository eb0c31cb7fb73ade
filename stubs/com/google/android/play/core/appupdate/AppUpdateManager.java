/*
 * Stand-in for com.google.android.play.core.appupdate.AppUpdateManager (Play In-App Update, not
 * served). There is no store to ask: the version on offer is the installed one, so no update is
 * available and no update flow starts (startUpdateFlowForResult answers false, as the library does
 * when it starts none).
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class AppUpdateManager {
    private final Context context;

    AppUpdateManager(Context context) {
        this.context = context;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        try {
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return Tasks.forResult(new AppUpdateInfo(installed, installed));
        } catch (PackageManager.NameNotFoundException e) {
            return Tasks.forException(e);
        }
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType,
            Activity activity, int requestCode) throws IntentSender.SendIntentException {
        return appUpdateInfo.isUpdateTypeAllowed(appUpdateType)
                && appUpdateInfo.availableVersionCode() > appUpdateInfo.installedVersionCode();
    }
}
