/*
 * Injects a UserInfoActivity in two stages. A base injector first fills the fields declared on
 * BaseActivity. Then the activity's presenter field receives a LogoutPresenter obtained from a
 * provider.
 */
package app.ui.mine.user.binding;

import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.user.UserInfoActivity;

import app.presenter.LogoutPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserInfoMembersInjector implements MembersInjector<UserInfoActivity> {
  public final MembersInjector<BaseActivity> baseInjector;

  public final Provider<LogoutPresenter> presenterProvider;

  public UserInfoMembersInjector(MembersInjector<BaseActivity> baseInjector,
      Provider<LogoutPresenter> presenterProvider) {
    this.baseInjector = baseInjector;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(UserInfoActivity instance) {
    // Rejects a null target before any injection work, so no partial state is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs the base-class injection before the subclass's own field. An exception here leaves the
    // presenter unset.
    baseInjector.injectMembers(instance);
    // A fresh provider lookup happens on every injectMembers call; whether it yields a new or
    // shared LogoutPresenter depends on the provider's binding.
    instance.presenter = presenterProvider.get();
  }

  /**
   * Factory returning the injector as its interface type; equivalent to calling the constructor.
   */
  public static MembersInjector<UserInfoActivity> create(
      MembersInjector<BaseActivity> baseInjector, Provider<LogoutPresenter> presenterProvider) {
    return new UserInfoMembersInjector(baseInjector, presenterProvider);
  }
}
