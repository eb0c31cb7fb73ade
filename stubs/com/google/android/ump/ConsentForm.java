/*
 * Stand-in for com.google.android.ump.ConsentForm (Google's User Messaging Platform, not served):
 * the listener told when a consent form closes (with a FormError, or null on success).
 */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
