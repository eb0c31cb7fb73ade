/*
 * Sets the presenter field of a ReminderEditorFragment from a Provider, taking a new get() result
 * on each injectMembers call.
 */
package ua.gardarix.bravivan.manager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReminderEditorFragment_MembersInjector
    implements MembersInjector<ReminderEditorFragment> {
  private final Provider<ReminderEditorPresenter> presenterProvider;

  public ReminderEditorFragment_MembersInjector(
      Provider<ReminderEditorPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ReminderEditorFragment> create(
      Provider<ReminderEditorPresenter> presenterProvider) {
    return new ReminderEditorFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ReminderEditorFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      ReminderEditorFragment instance, ReminderEditorPresenter presenter) {
    // Writes the field directly, so the fragment's field must not be private.
    instance.presenter = presenter;
  }
}
