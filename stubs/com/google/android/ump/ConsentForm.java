/*
 * Stand-in for com.google.android.ump.ConsentForm (Google's User Messaging Platform, not served):
 * a loaded form that shows itself, and the listener told when a consent form closes (with a
 * FormError, or null on success).
 */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
