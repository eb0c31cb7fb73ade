package ua.gardarix.bravivan.manager.calendar;

import dagger.MembersInjector;

import javax.inject.Provider;

import ua.gardarix.bravivan.Repository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReminderCalendarPresenter_MembersInjector implements MembersInjector<ReminderCalendarPresenter> {
  private final Provider<Repository.RemindersRepository> remindersRepositoryProvider;

  public ReminderCalendarPresenter_MembersInjector(
      Provider<Repository.RemindersRepository> remindersRepositoryProvider) {
    this.remindersRepositoryProvider = remindersRepositoryProvider;
  }

  public static MembersInjector<ReminderCalendarPresenter> create(
      Provider<Repository.RemindersRepository> remindersRepositoryProvider) {
    return new ReminderCalendarPresenter_MembersInjector(remindersRepositoryProvider);
  }

  @Override
  public void injectMembers(ReminderCalendarPresenter instance) {
    // The provider is asked on every call, so each instance gets whatever the provider returns at
    // that moment.
    injectRemindersRepository(instance, remindersRepositoryProvider.get());
  }

  public static void injectRemindersRepository(ReminderCalendarPresenter instance,
      Repository.RemindersRepository remindersRepository) {
    instance.remindersRepository = remindersRepository;
  }
}
