/*
 * Supplies RemindersListPresenter instances. get builds one with the no-argument constructor and
 * then sets its remindersRepository field from the provider. newInstance only constructs, leaving
 * injection to the caller.
 */
package ua.gardarix.bravivan.manager;

import dagger.internal.Factory;

import javax.inject.Provider;

import ua.gardarix.bravivan.Repository;

public final class RemindersListPresenter_Factory implements Factory<RemindersListPresenter> {
  private final Provider<Repository.RemindersRepository> remindersRepositoryProvider;

  public RemindersListPresenter_Factory(
      Provider<Repository.RemindersRepository> remindersRepositoryProvider) {
    this.remindersRepositoryProvider = remindersRepositoryProvider;
  }

  @Override
  public RemindersListPresenter get() {
    RemindersListPresenter instance = newInstance();
    // The constructor has already asked the application component to inject. This line then writes
    // the provider's repository into the same field.
    RemindersListPresenter_MembersInjector.injectRemindersRepository(instance, remindersRepositoryProvider.get());
    return instance;
  }

  public static RemindersListPresenter_Factory create(
      Provider<Repository.RemindersRepository> remindersRepositoryProvider) {
    return new RemindersListPresenter_Factory(remindersRepositoryProvider);
  }

  public static RemindersListPresenter newInstance() {
    return new RemindersListPresenter();
  }
}
