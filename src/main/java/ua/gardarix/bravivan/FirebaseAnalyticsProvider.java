package ua.gardarix.bravivan;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class FirebaseAnalyticsProvider implements w4.a_2<FirebaseAnalytics> {
    private final FirebaseAnalyticsModule module;

    public FirebaseAnalyticsProvider(FirebaseAnalyticsModule module) {
        this.module = module;
    }

    @Override
    public FirebaseAnalytics get() {
        return provideAnalytics(module);
    }

    public static FirebaseAnalyticsProvider create(FirebaseAnalyticsModule module) {
        return new FirebaseAnalyticsProvider(module);
    }

    public static FirebaseAnalytics provideAnalytics(FirebaseAnalyticsModule instance) {
        return N3.b_2.c(instance.getAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
