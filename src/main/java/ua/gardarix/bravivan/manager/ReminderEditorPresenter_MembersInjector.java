/*
 * Fills ReminderEditorPresenter's two injected fields from providers. injectMembers asks each
 * provider for an instance and writes it straight into the package-private field, which is why
 * those fields cannot be private. The static inject methods do the same assignment with an
 * instance already in hand. create just builds the injector.
 */
package ua.gardarix.bravivan.manager;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

import ua.gardarix.bravivan.Repository;

public final class ReminderEditorPresenter_MembersInjector implements MembersInjector<ReminderEditorPresenter> {
  private final Provider<Repository.RemindersRepository> remindersRepositoryProvider;

  private final Provider<FirebaseAnalytics> analyticsProvider;

  public ReminderEditorPresenter_MembersInjector(
      Provider<Repository.RemindersRepository> remindersRepositoryProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    this.remindersRepositoryProvider = remindersRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<ReminderEditorPresenter> create(
      Provider<Repository.RemindersRepository> remindersRepositoryProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    return new ReminderEditorPresenter_MembersInjector(remindersRepositoryProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(ReminderEditorPresenter instance) {
    // The repository is set before analytics. Each call to injectMembers asks the providers again,
    // so whether presenters share an instance depends on the providers.
    injectRemindersRepository(instance, remindersRepositoryProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectRemindersRepository(ReminderEditorPresenter instance,
      Repository.RemindersRepository remindersRepository) {
    instance.remindersRepository = remindersRepository;
  }

  public static void injectAnalytics(ReminderEditorPresenter instance,
      FirebaseAnalytics analytics) {
    instance.analytics = analytics;
  }
}
