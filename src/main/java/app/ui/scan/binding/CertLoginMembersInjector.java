/*
 * Injects a CertLoginActivity. The base injector first fills the fields it defines for
 * BaseActivity. After that, the activity's presenter receives a TokenSignPresenter drawn from the
 * provider. The cert seal and cert sign activities use the same presenter type.
 */
package app.ui.scan.binding;

import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.CertLoginActivity;

import app.presenter.TokenSignPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertLoginMembersInjector implements MembersInjector<CertLoginActivity> {
  public final MembersInjector<BaseActivity> baseInjector;

  public final Provider<TokenSignPresenter> presenterProvider;

  public CertLoginMembersInjector(MembersInjector<BaseActivity> baseInjector,
      Provider<TokenSignPresenter> presenterProvider) {
    this.baseInjector = baseInjector;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CertLoginActivity instance) {
    // Fails fast on a null target, before either dependency is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields first; if this throws, the presenter line never runs.
    baseInjector.injectMembers(instance);
    // One provider call per injection, so presenter sharing across activities follows the
    // provider's binding, not this class.
    instance.presenter = presenterProvider.get();
  }

  /**
   * Static factory wrapping the constructor and exposing only the MembersInjector interface.
   */
  public static MembersInjector<CertLoginActivity> create(
      MembersInjector<BaseActivity> baseInjector,
      Provider<TokenSignPresenter> presenterProvider) {
    return new CertLoginMembersInjector(baseInjector, presenterProvider);
  }
}
