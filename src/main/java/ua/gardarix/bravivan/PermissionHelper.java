/*
 * Asks for the storage and notification permissions when MainActivity starts, and calls initLogs
 * once both are held, either at once or when the request result arrives.
 */
package ua.gardarix.bravivan;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

abstract class PermissionHelper {
    private static final String[] PERMISSIONS = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.POST_NOTIFICATIONS"
    };

    static void requestPermissions(MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.initLogs();
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 0);
        }
    }

    static void onPermissionResult(MainActivity activity, int requestCode,
                                   int[] grantResults) {

        // Request code 0 links this result to the request made in requestPermissions; results for
        // any other code are ignored.
        if (requestCode == 0) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.initLogs();
            }
        }
    }
}
