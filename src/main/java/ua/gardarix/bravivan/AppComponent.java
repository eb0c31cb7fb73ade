package ua.gardarix.bravivan;

import app.dialogs.BoundDialogFragment;
import app.dialogs.BoundDialogFragmentInjector;

import com.google.firebase.analytics.FirebaseAnalytics;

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
    private final ReminderModule appModule;

    private w4.a_2<ViewBinder> viewBinderProvider;

    private w4.a_2<FirebaseAnalytics> analyticsProvider;

    private AppComponent(FirebaseAnalyticsModule firebaseAnalyticsModule, ReminderModule appModule) {

        this.appModule = appModule;
        initialize(firebaseAnalyticsModule, appModule);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final FirebaseAnalyticsModule firebaseAnalyticsModule, final ReminderModule appModule) {
        this.viewBinderProvider = N3.a_2.a(ReminderRepositoryFactory.create(appModule));
        this.analyticsProvider = N3.a_2.a(FirebaseAnalyticsProvider.create(firebaseAnalyticsModule));
    }

    @Override
    public void onHeaderLoaded(BoundDialogFragment dialogFragment) {
        injectDialog(dialogFragment);
    }

    @Override
    public void onProductLoaded(ReminderPresenter presenter) {
        injectAnalyticsTarget(presenter);
    }

    @Override
    public void onStoreLoaded(ReminderListFragment receiver) {
        injectReceiver(receiver);
    }

    @Override
    public void onPriceLoaded(ReminderFragment fragment) {
        injectReminderFragment(fragment);
    }

    @Override
    public void onStatusLoaded(ReminderListPresenter service) {
        injectService(service);
    }

    private BoundDialogFragment injectDialog(BoundDialogFragment instance) {
        BoundDialogFragmentInjector.injectViewBinder(instance, viewBinderProvider.get());
        return instance;
    }

    private ReminderFragment injectReminderFragment(ReminderFragment instance) {
        PresenterInjector.injectPresenter(instance, ReminderPresenterProvider.provideReminderPresenter(appModule));
        return instance;
    }

    private ReminderPresenter injectAnalyticsTarget(ReminderPresenter instance) {
        ReminderPresenterMembersInjector.injectRepository(instance, viewBinderProvider.get());
        ReminderPresenterMembersInjector.injectAnalytics(instance, analyticsProvider.get());
        return instance;
    }

    private ReminderListFragment injectReceiver(ReminderListFragment instance) {
        ReminderListFragmentMembersInjector.injectPresenter(instance, ReminderListPresenterProvider.provideListPresenter(appModule));
        return instance;
    }

    private ReminderListPresenter injectService(ReminderListPresenter instance) {
        ReminderPresenterInjector.setStore(instance, viewBinderProvider.get());
        return instance;
    }

    public static final class Builder {
        private ReminderModule serviceModule;

        private FirebaseAnalyticsModule appModule;

        private Builder() {
        }

        public Builder setAppModule(FirebaseAnalyticsModule appModule) {
            this.appModule = N3.b_2.b(appModule);
            return this;
        }

        public ResultListener build() {
            N3.b_2.a(appModule, FirebaseAnalyticsModule.class);
            if (serviceModule == null) {
                this.serviceModule = new ReminderModule();
            }
            return new AppComponent(appModule, serviceModule);
        }
    }
}
