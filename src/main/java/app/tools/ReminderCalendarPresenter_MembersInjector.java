/*
 * Fills the repository field of a ReminderCalendarPresenter from a provider: injectMembers asks
 * the provider for a ViewBinder and hands it to the static injectRemindersRepository, which writes
 * the field directly.
 */
package app.tools;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.theme.ViewBinder;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReminderCalendarPresenter_MembersInjector implements MembersInjector<ReminderCalendarPresenter> {
  private final Provider<ViewBinder> remindersRepositoryProvider;

  public ReminderCalendarPresenter_MembersInjector(
      Provider<ViewBinder> remindersRepositoryProvider) {
    this.remindersRepositoryProvider = remindersRepositoryProvider;
  }

  public static MembersInjector<ReminderCalendarPresenter> create(
      Provider<ViewBinder> remindersRepositoryProvider) {
    return new ReminderCalendarPresenter_MembersInjector(remindersRepositoryProvider);
  }

  @Override
  public void injectMembers(ReminderCalendarPresenter instance) {
    // The provider is asked on every call, so each instance gets whatever the provider returns at
    // that moment.
    injectRemindersRepository(instance, remindersRepositoryProvider.get());
  }

  // The assignment replaces whatever the presenter's constructor stored, so the field ends up
  // holding the provider's value; the field must stay non-private in this package for this write
  // to compile.
  public static void injectRemindersRepository(ReminderCalendarPresenter instance,
      ViewBinder remindersRepository) {
    instance.remindersRepository = remindersRepository;
  }
}
