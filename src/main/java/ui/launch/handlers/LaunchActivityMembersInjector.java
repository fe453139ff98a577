/*
 * Fills the injectable fields of a LaunchActivity. The base-class members are filled first by a
 * delegate injector, then the presenter field is filled from a provider. The static create method
 * builds one from those two collaborators, which are kept in final fields and reused on every
 * call.
 */
package ui.launch.handlers;

import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.ui.launch.LaunchActivity;

import app.presenter.UpdateCheckPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LaunchActivityMembersInjector implements MembersInjector<LaunchActivity> {
  public final MembersInjector<BaseActivity> injector;

  public final Provider<UpdateCheckPresenter> presenterProvider;

  public LaunchActivityMembersInjector(MembersInjector<BaseActivity> injector,
      Provider<UpdateCheckPresenter> presenterProvider) {
    this.injector = injector;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LaunchActivity> create(
      MembersInjector<BaseActivity> injector,
      Provider<UpdateCheckPresenter> presenterProvider) {
    return new LaunchActivityMembersInjector(injector, presenterProvider);
  }

  @Override
  public void injectMembers(LaunchActivity instance) {
    // A null target fails at once with a NullPointerException, before either collaborator is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    injector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }
}
