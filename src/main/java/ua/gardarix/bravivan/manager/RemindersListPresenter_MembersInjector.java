/*
 * Fills a RemindersListPresenter's remindersRepository field from a Dagger provider. injectMembers
 * asks the provider for a repository on each call and writes it through the static helper, which
 * other code can also call with a repository of its own.
 */
package ua.gardarix.bravivan.manager;

import dagger.MembersInjector;

import javax.inject.Provider;

import ua.gardarix.bravivan.Repository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RemindersListPresenter_MembersInjector implements MembersInjector<RemindersListPresenter> {
  private final Provider<Repository.RemindersRepository> remindersRepositoryProvider;

  public RemindersListPresenter_MembersInjector(
      Provider<Repository.RemindersRepository> remindersRepositoryProvider) {
    this.remindersRepositoryProvider = remindersRepositoryProvider;
  }

  public static MembersInjector<RemindersListPresenter> create(
      Provider<Repository.RemindersRepository> remindersRepositoryProvider) {
    return new RemindersListPresenter_MembersInjector(remindersRepositoryProvider);
  }

  @Override
  public void injectMembers(RemindersListPresenter instance) {
    // get is called on each injection, so whether presenters share one repository depends on the
    // provider's scope.
    injectRemindersRepository(instance, remindersRepositoryProvider.get());
  }

  public static void injectRemindersRepository(RemindersListPresenter instance,
      Repository.RemindersRepository remindersRepository) {
    // Plain field write, so the field must not be private for this to compile.
    instance.remindersRepository = remindersRepository;
  }
}
