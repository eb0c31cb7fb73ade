/*
 * Sets ReminderListFragment's presenter field from a provider. injectMembers fetches one presenter
 * per call and hands it to the static injectPresenter, which writes the package-private field
 * directly.
 */
package ua.gardarix.bravivan.manager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReminderListFragment_MembersInjector implements MembersInjector<ReminderListFragment> {
  private final Provider<RemindersListPresenter> presenterProvider;

  public ReminderListFragment_MembersInjector(Provider<RemindersListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ReminderListFragment> create(
      Provider<RemindersListPresenter> presenterProvider) {
    return new ReminderListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ReminderListFragment instance) {
    // Each injection asks the provider again, so two fragments share a presenter only if the
    // provider returns a shared one.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ReminderListFragment instance,
      RemindersListPresenter presenter) {
    instance.presenter = presenter;
  }
}
