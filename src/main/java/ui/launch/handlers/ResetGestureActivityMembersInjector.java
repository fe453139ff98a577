/*
 * Fills the injectable fields of a ResetGestureActivity. The base-class members are filled first
 * by a delegate injector, then the presenter field is set to a LoginPresenter from a provider. The
 * static create method wraps both collaborators.
 */
package ui.launch.handlers;

import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.ui.launch.ResetGestureActivity;

import app.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResetGestureActivityMembersInjector implements MembersInjector<ResetGestureActivity> {
  public final MembersInjector<BaseActivity> injector;

  public final Provider<LoginPresenter> presenterProvider;

  public ResetGestureActivityMembersInjector(MembersInjector<BaseActivity> injector,
      Provider<LoginPresenter> presenterProvider) {
    this.injector = injector;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ResetGestureActivity> create(
      MembersInjector<BaseActivity> injector,
      Provider<LoginPresenter> presenterProvider) {
    return new ResetGestureActivityMembersInjector(injector, presenterProvider);
  }

  @Override
  public void injectMembers(ResetGestureActivity instance) {
    // A null target throws a NullPointerException before any injection runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base members are injected before the subclass presenter, and each call asks the provider
    // again through get().
    injector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }
}
