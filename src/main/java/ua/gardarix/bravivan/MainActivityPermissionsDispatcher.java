/*
 * Runs MainActivity.initiateLogs only once external-storage write permission is held. It calls the
 * method at once if the permission is granted; otherwise it requests the permission and waits. The
 * activity must forward its permission result to onRequestPermissionsResult so the call can happen
 * after the user grants it.
 */
package ua.gardarix.bravivan;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
  private static final String[] PERMISSION_INITIATELOGS =
      new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Ties the request made above to the result branch below; no other request code is handled.
   */
  private static final int REQUEST_INITIATELOGS = 0;

  private MainActivityPermissionsDispatcher() {}

  static void initiateLogsWithPermissionCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITIATELOGS)) {
      target.initiateLogs();
    } else {
      ActivityCompat.requestPermissions(
          target, PERMISSION_INITIATELOGS, REQUEST_INITIATELOGS);
    }
  }

  static void onRequestPermissionsResult(MainActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INITIATELOGS:
        // If the user denies the permission, initiateLogs is simply not called.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.initiateLogs();
        }
        break;
      default:
        break;
    }
  }
}
