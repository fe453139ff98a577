/*
 * Fills the injectable fields of a LoginActivity. The base-class members are filled first by a
 * delegate injector, then the presenter is set to a LoginPresenter from a provider. The static
 * create method wraps both collaborators.
 */
package ui.login.handlers;

import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity;

import app.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivityMembersInjector implements MembersInjector<LoginActivity> {
  public final MembersInjector<BaseActivity> injector;

  public final Provider<LoginPresenter> presenterProvider;

  public LoginActivityMembersInjector(MembersInjector<BaseActivity> injector,
      Provider<LoginPresenter> presenterProvider) {
    this.injector = injector;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoginActivity> create(MembersInjector<BaseActivity> injector,
      Provider<LoginPresenter> presenterProvider) {
    return new LoginActivityMembersInjector(injector, presenterProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // A null target throws a NullPointerException before either collaborator is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    injector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }
}
