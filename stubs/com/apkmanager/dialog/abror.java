/*
 * Stand-in for com.apkmanager.dialog.abror, a class that MainActivity.onCreate calls but that
 * neither the app nor any served package holds (outside code). Its stand-in shows nothing and does
 * nothing.
 */
package com.apkmanager.dialog;

import android.app.Activity;

public final class abror {
    private abror() {
    }

    public static void sD(Activity activity) {
    }
}
