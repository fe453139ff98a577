/*
 * Prepares a CertSealActivity for use in two stages. The BaseActivity fields are injected first
 * through the supplied base injector. Then the activity's presenter is set to a TokenSignPresenter
 * obtained from the provider.
 */
package app.ui.scan.binding;

import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.CertSealActivity;

import app.presenter.TokenSignPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertSealMembersInjector implements MembersInjector<CertSealActivity> {
  public final MembersInjector<BaseActivity> baseInjector;

  public final Provider<TokenSignPresenter> presenterProvider;

  public CertSealMembersInjector(MembersInjector<BaseActivity> baseInjector,
      Provider<TokenSignPresenter> presenterProvider) {
    this.baseInjector = baseInjector;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CertSealActivity instance) {
    // A null target is rejected up front, so neither the base injector nor the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseActivity's fields are filled before the subclass field. A failure here stops injection
    // before the presenter is set.
    baseInjector.injectMembers(instance);
    // The provider is consulted on every call; whether instances are shared is decided by how it
    // was bound.
    instance.presenter = presenterProvider.get();
  }

  /**
   * Static factory that builds the injector and returns it as the interface type.
   */
  public static MembersInjector<CertSealActivity> create(
      MembersInjector<BaseActivity> baseInjector,
      Provider<TokenSignPresenter> presenterProvider) {
    return new CertSealMembersInjector(baseInjector, presenterProvider);
  }
}
