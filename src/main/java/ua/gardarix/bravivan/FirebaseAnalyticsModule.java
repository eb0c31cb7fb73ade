package ua.gardarix.bravivan;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Used to wrap an instance of a Firebase Analytics.
 */
class FirebaseAnalyticsModule {

    private Application application;

    FirebaseAnalyticsModule(Application application) {
        this.application = application;
    }

    FirebaseAnalytics getAnalytics() {
        return FirebaseAnalytics.getInstance(application);
    }
}
