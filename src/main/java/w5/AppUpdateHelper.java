/*
 * Holds the update info from init's query so that startUpdate can use it later. That info arrives
 * asynchronously on the success listener, so until the query has succeeded startUpdate sees null
 * and throws. The update flow's result reaches the activity, not this helper, so the activity has
 * to pass it on to handleActivityResult.
 */
package w5;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import app.logging.AppLogger;

/**
 * Play in-app update for a settings screen: init asks the store about an update, startUpdate starts
 * the immediate update flow (and throws when no update is on offer), handleActivityResult reads the
 * flow's result from the activity.
 */
public class AppUpdateHelper {
    /**
     * handleActivityResult only acts on results carrying the request code the flow was started
     * with, so this one constant serves both methods.
     */
    private static final int RC_APP_UPDATE = 1052;

    private final Activity activity;
    private final AppUpdateManager appUpdateManager;
    /**
     * Set only by init's success listener. A failed query leaves it as it was, which is null
     * before any success.
     */
    private AppUpdateInfo appUpdateInfo;

    public AppUpdateHelper(Activity activity) {
        this.activity = activity;
        appUpdateManager = AppUpdateManagerFactory.create(activity);
    }

    public void init() {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(info -> appUpdateInfo = info)
                .addOnFailureListener(e -> AppLogger.logException(e, "Failed to get app update info"));
    }

    public void startUpdate() throws IntentSender.SendIntentException {
        // Three cases throw: no info yet, no update on offer, or the store does not allow the
        // immediate type for this update.
        if (appUpdateInfo == null
                || appUpdateInfo.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE
                || !appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            throw new IllegalStateException("No app update available");
        }
        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, RC_APP_UPDATE);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result and results for other request codes are ignored. Any other result from this
        // flow is only logged; nothing retries the update.
        if (requestCode == RC_APP_UPDATE && resultCode != Activity.RESULT_OK) {
            AppLogger.warn("App update flow ended with result %d", resultCode);
        }
    }
}
