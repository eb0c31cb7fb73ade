/*
 * Wires the reminder screens and presenters to their dependencies. The builder takes a required
 * AppModule and an optional PlantManagerModule, and the private constructor stores the plant
 * module, then builds two cached providers: one for the reminders repository and one for
 * FirebaseAnalytics. Each public inject method forwards to a private helper that sets the target's
 * fields through its members-injector class. Presenters for fragments come from module factory
 * methods on every call. The repository and analytics come from the cached providers, so every
 * target injected by one component receives the same repository instance.
 */
package ua.gardarix.bravivan;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ua.gardarix.bravivan.manager.PlantManagerModule;
import ua.gardarix.bravivan.manager.PlantManagerModule_ProvideReminderEditorPresenterFactory;
import ua.gardarix.bravivan.manager.PlantManagerModule_ProvidesRemindersListPresenterFactory;
import ua.gardarix.bravivan.manager.PlantManagerModule_ProvidesRemindersRepositoryFactory;
import ua.gardarix.bravivan.manager.ReminderEditorFragment;
import ua.gardarix.bravivan.manager.ReminderEditorFragment_MembersInjector;
import ua.gardarix.bravivan.manager.ReminderEditorPresenter;
import ua.gardarix.bravivan.manager.ReminderEditorPresenter_MembersInjector;
import ua.gardarix.bravivan.manager.ReminderListFragment;
import ua.gardarix.bravivan.manager.ReminderListFragment_MembersInjector;
import ua.gardarix.bravivan.manager.RemindersListPresenter;
import ua.gardarix.bravivan.manager.RemindersListPresenter_MembersInjector;
import ua.gardarix.bravivan.manager.calendar.ReminderCalendarPresenter;
import ua.gardarix.bravivan.manager.calendar.ReminderCalendarPresenter_MembersInjector;
import ua.gardarix.bravivan.navigation.RootFragmentFactory;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Kept because presenters are created by calling the module's factory methods directly on each
   * request rather than through a stored provider.
   */
  private final PlantManagerModule plantManagerModule;

  /**
   * DoubleCheck memoizes: the first get() creates the repository and later calls return that same
   * object for the life of this component.
   */
  private Provider<Repository.RemindersRepository> providesRemindersRepositoryProvider;

  private Provider<FirebaseAnalytics> providesFirebaseAnalyticsProvider;

  /**
   * Only Builder.build calls this, after it has checked that an AppModule was set.
   */
  private DaggerAppComponent(
      AppModule appModuleParam, PlantManagerModule plantManagerModuleParam) {
    this.plantManagerModule = plantManagerModuleParam;
    initialize(appModuleParam, plantManagerModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Both providers must be assigned before any inject call, because the inject helpers call get()
   * on them; the constructor runs this right away to guarantee that.
   */
  private void initialize(
      final AppModule appModuleParam, final PlantManagerModule plantManagerModuleParam) {
    this.providesRemindersRepositoryProvider =
        DoubleCheck.provider(
            PlantManagerModule_ProvidesRemindersRepositoryFactory.create(plantManagerModuleParam));
    this.providesFirebaseAnalyticsProvider =
        DoubleCheck.provider(AppModule_ProvidesFirebaseAnalyticsFactory.create(appModuleParam));
  }

  @Override
  public void inject(RootFragmentFactory target) {}

  @Override
  public void inject(ReminderEditorFragment reminderEditorFragment) {
    injectReminderEditorFragment(reminderEditorFragment);
  }

  @Override
  public void inject(ReminderEditorPresenter reminderEditorPresenter) {
    injectReminderEditorPresenter(reminderEditorPresenter);
  }

  @Override
  public void inject(RemindersListPresenter remindersListPresenter) {
    injectRemindersListPresenter(remindersListPresenter);
  }

  @Override
  public void inject(ReminderListFragment reminderListFragment) {
    injectReminderListFragment(reminderListFragment);
  }

  @Override
  public void inject(ReminderCalendarPresenter reminderCalendarPresenter) {
    injectReminderCalendarPresenter(reminderCalendarPresenter);
  }

  /**
   * Goes straight to the module factory with no provider, so whether repeated calls return the
   * same presenter depends only on the module.
   */
  @Override
  public RemindersListPresenter remindersListPresenter() {
    return PlantManagerModule_ProvidesRemindersListPresenterFactory.providesRemindersListPresenter(
        plantManagerModule);
  }

  /**
   * The presenter placed into the fragment is not passed through injectReminderEditorPresenter
   * here, so its repository and analytics are set only if inject(ReminderEditorPresenter) is
   * called on it separately.
   */
  private ReminderEditorFragment injectReminderEditorFragment(
      ReminderEditorFragment instance) {
    ReminderEditorFragment_MembersInjector.injectPresenter(
        instance,
        PlantManagerModule_ProvideReminderEditorPresenterFactory
            .provideReminderEditorPresenter(plantManagerModule));
    return instance;
  }

  /**
   * Both values come from the shared providers, so every editor presenter gets the same repository
   * and analytics instances.
   */
  private ReminderEditorPresenter injectReminderEditorPresenter(
      ReminderEditorPresenter instance) {
    ReminderEditorPresenter_MembersInjector.injectRemindersRepository(
        instance, providesRemindersRepositoryProvider.get());
    ReminderEditorPresenter_MembersInjector.injectAnalytics(
        instance, providesFirebaseAnalyticsProvider.get());
    return instance;
  }

  private RemindersListPresenter injectRemindersListPresenter(RemindersListPresenter instance) {
    RemindersListPresenter_MembersInjector.injectRemindersRepository(
        instance, providesRemindersRepositoryProvider.get());
    return instance;
  }

  /**
   * As with the editor fragment, the list presenter handed over here gets its repository only
   * through a separate inject(RemindersListPresenter) call.
   */
  private ReminderListFragment injectReminderListFragment(ReminderListFragment instance) {
    ReminderListFragment_MembersInjector.injectPresenter(
        instance,
        PlantManagerModule_ProvidesRemindersListPresenterFactory
            .providesRemindersListPresenter(plantManagerModule));
    return instance;
  }

  private ReminderCalendarPresenter injectReminderCalendarPresenter(
      ReminderCalendarPresenter instance) {
    ReminderCalendarPresenter_MembersInjector.injectRemindersRepository(
        instance, providesRemindersRepositoryProvider.get());
    return instance;
  }

  public static final class Builder {
    private AppModule appModule;

    private PlantManagerModule plantManagerModule;

    private Builder() {}

    /**
     * checkNotNull throws a NullPointerException at once for a null module, so the failure shows
     * up at the call site instead of at build time.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder plantManagerModule(PlantManagerModule plantManagerModule) {
      this.plantManagerModule = Preconditions.checkNotNull(plantManagerModule);
      return this;
    }

    /**
     * AppModule is mandatory: checkBuilderRequirement throws an IllegalStateException if it was
     * never set. A missing PlantManagerModule is replaced with a new default instance.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (plantManagerModule == null) {
        this.plantManagerModule = new PlantManagerModule();
      }
      return new DaggerAppComponent(appModule, plantManagerModule);
    }
  }
}
