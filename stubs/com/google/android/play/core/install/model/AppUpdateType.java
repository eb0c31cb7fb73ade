/*
 * Stand-in for com.google.android.play.core.install.model.AppUpdateType (Play In-App Update, not
 * served): the update flow the program uses.
 */
package com.google.android.play.core.install.model;

public final class AppUpdateType {
    public static final int IMMEDIATE = 1;

    private AppUpdateType() {
    }
}
