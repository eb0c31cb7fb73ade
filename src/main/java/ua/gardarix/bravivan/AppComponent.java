/*
 * Wires dependencies into reminder presenters and fragments as the ResultListener that
 * BraviVanApplication.createComponent builds during onCreate. The Builder requires a
 * FirebaseAnalyticsModule and always pairs it with a default ReminderModule. The constructor then
 * wraps the repository factory and the analytics factory in DoubleCheck providers, so every
 * injection shares one ViewBinder and one FirebaseAnalytics instance. Each public inject method
 * hands its target to a private helper that sets members through the matching injector class. The
 * two fragment paths instead get a presenter built fresh from ReminderModule on every call.
 */
package ua.gardarix.bravivan;

import app.tools.ReminderCalendarPresenter;
import app.tools.ReminderCalendarPresenter_MembersInjector;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.theme.ResultListener;
import app.theme.ViewBinder;

import app.reminders.PresenterInjector;
import app.reminders.ReminderFragment;
import app.reminders.ReminderListFragment;
import app.reminders.ReminderListFragmentMembersInjector;
import app.reminders.ReminderListPresenter;
import app.reminders.ReminderListPresenterProvider;
import app.reminders.ReminderModule;
import app.reminders.ReminderPresenter;
import app.reminders.ReminderPresenterInjector;
import app.reminders.ReminderPresenterMembersInjector;
import app.reminders.ReminderPresenterProvider;
import app.reminders.ReminderRepositoryFactory;

public final class AppComponent implements ResultListener {
    /**
     * Kept for the fragment paths, which build a new presenter from this module on each injection
     * instead of going through a memoized provider.
     */
    private final ReminderModule reminderModule;

    /**
     * Memoized by DoubleCheck: the first get() builds the object through
     * ReminderRepositoryFactory, and every later get() returns that same object.
     */
    private Provider<ViewBinder> viewBinderProvider;

    /**
     * Memoized the same way, so all presenters share one FirebaseAnalytics instance.
     */
    private Provider<FirebaseAnalytics> analyticsProvider;

    private AppComponent(FirebaseAnalyticsModule firebaseAnalyticsModule, ReminderModule reminderModule) {

        this.reminderModule = reminderModule;
        // Both providers are null until initialize runs, so it has to finish inside the
        // constructor, before any inject method can be called.
        initialize(firebaseAnalyticsModule, reminderModule);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final FirebaseAnalyticsModule firebaseAnalyticsModule, final ReminderModule reminderModule) {
        this.viewBinderProvider = DoubleCheck.provider(ReminderRepositoryFactory.create(reminderModule));
        this.analyticsProvider = DoubleCheck.provider(FirebaseAnalyticsProvider.create(firebaseAnalyticsModule));
    }

    @Override
    public void inject(ReminderCalendarPresenter presenter) {
        injectCalendarPresenter(presenter);
    }

    @Override
    public void injectReminderPresenter(ReminderPresenter presenter) {
        injectReminderPresenterMembers(presenter);
    }

    @Override
    public void injectReminderListFragment(ReminderListFragment fragment) {
        injectReminderListFragmentMembers(fragment);
    }

    @Override
    public void inject(ReminderFragment fragment) {
        injectReminderFragment(fragment);
    }

    @Override
    public void inject(ReminderListPresenter presenter) {
        injectReminderListPresenter(presenter);
    }

    private ReminderCalendarPresenter injectCalendarPresenter(ReminderCalendarPresenter instance) {
        ReminderCalendarPresenter_MembersInjector.injectRemindersRepository(instance, viewBinderProvider.get());
        return instance;
    }

    private ReminderFragment injectReminderFragment(ReminderFragment instance) {
        // Not cached: each injected ReminderFragment receives its own ReminderPresenter, while the
        // repository behind it stays shared.
        PresenterInjector.injectPresenter(instance, ReminderPresenterProvider.provideReminderPresenter(reminderModule));
        return instance;
    }

    private ReminderPresenter injectReminderPresenterMembers(ReminderPresenter instance) {
        ReminderPresenterMembersInjector.injectRepository(instance, viewBinderProvider.get());
        // The repository and the analytics object both come from the shared memoized providers, so
        // two presenters injected here see the same instances.
        ReminderPresenterMembersInjector.injectAnalytics(instance, analyticsProvider.get());
        return instance;
    }

    private ReminderListFragment injectReminderListFragmentMembers(ReminderListFragment instance) {
        // Like ReminderFragment, each list fragment gets a newly provided list presenter rather
        // than a shared one.
        ReminderListFragmentMembersInjector.injectPresenter(instance, ReminderListPresenterProvider.provideListPresenter(reminderModule));
        return instance;
    }

    private ReminderListPresenter injectReminderListPresenter(ReminderListPresenter instance) {
        ReminderPresenterInjector.setStore(instance, viewBinderProvider.get());
        return instance;
    }

    public static final class Builder {
        private ReminderModule reminderModule;

        private FirebaseAnalyticsModule appModule;

        private Builder() {
        }

        public Builder setAppModule(FirebaseAnalyticsModule appModule) {
            // A null module fails here with NullPointerException, rather than later when build
            // runs.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public ResultListener build() {
            // Throws IllegalStateException if setAppModule was never called, because the analytics
            // provider cannot be created without the module.
            Preconditions.checkBuilderRequirement(appModule, FirebaseAnalyticsModule.class);
            // The Builder has no setter for reminderModule, so this branch always runs and the
            // component always uses a default ReminderModule.
            if (reminderModule == null) {
                this.reminderModule = new ReminderModule();
            }
            return new AppComponent(appModule, reminderModule);
        }
    }
}
