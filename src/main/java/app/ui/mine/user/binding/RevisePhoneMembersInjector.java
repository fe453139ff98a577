/*
 * Fills the injectable fields of a RevisePhoneActivity in two steps. The supplied base injector
 * fills the BaseActivity fields first. Then the presenter field gets a LoginPresenter taken from
 * the provider.
 */
package app.ui.mine.user.binding;

import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.user.RevisePhoneActivity;

import app.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RevisePhoneMembersInjector implements MembersInjector<RevisePhoneActivity> {
  public final MembersInjector<BaseActivity> baseInjector;

  public final Provider<LoginPresenter> presenterProvider;

  public RevisePhoneMembersInjector(MembersInjector<BaseActivity> baseInjector,
      Provider<LoginPresenter> presenterProvider) {
    this.baseInjector = baseInjector;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(RevisePhoneActivity instance) {
    // A null target fails at once, before either the base injector or the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled first. The presenter is assigned only if this call returns
    // without throwing.
    baseInjector.injectMembers(instance);
    // The provider is asked once per injection, so how it is bound decides whether two activities
    // share one presenter.
    instance.presenter = presenterProvider.get();
  }

  /**
   * Static factory with the same effect as the constructor, typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<RevisePhoneActivity> create(
      MembersInjector<BaseActivity> baseInjector, Provider<LoginPresenter> presenterProvider) {
    return new RevisePhoneMembersInjector(baseInjector, presenterProvider);
  }
}
