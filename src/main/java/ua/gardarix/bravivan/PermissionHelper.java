package ua.gardarix.bravivan;

abstract class PermissionHelper {
    private static final String[] PERMISSIONS = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.POST_NOTIFICATIONS"
    };

    static void requestPermissions(MainActivity activity) {
        if (r5.a_2.b(activity, PERMISSIONS)) {
            activity.initLogs();
        } else {
            androidx.core.app.b_2.t(activity, PERMISSIONS, 0);
        }
    }

    static void onPermissionResult(MainActivity activity, int requestCode,
                                   int[] grantResults) {

        if (requestCode == 0) {
            if (r5.a_2.d(grantResults)) {
                activity.initLogs();
            }
        }
    }
}
