/*
 * Supplies FirebaseAnalytics through the javax.inject Provider interface: each get call asks the
 * wrapped module afresh, and the static provideAnalytics step throws a NullPointerException with
 * its message if the module returns null.
 */
package ua.gardarix.bravivan;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FirebaseAnalyticsProvider implements Provider<FirebaseAnalytics> {
    private final FirebaseAnalyticsModule module;

    public FirebaseAnalyticsProvider(FirebaseAnalyticsModule module) {
        this.module = module;
    }

    @Override
    public FirebaseAnalytics get() {
        return provideAnalytics(module);
    }

    /**
     * Each call builds a separate provider; instances sharing one module share its Application.
     */
    public static FirebaseAnalyticsProvider create(FirebaseAnalyticsModule module) {
        return new FirebaseAnalyticsProvider(module);
    }

    public static FirebaseAnalytics provideAnalytics(FirebaseAnalyticsModule instance) {
        return Preconditions.checkNotNull(instance.getAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
