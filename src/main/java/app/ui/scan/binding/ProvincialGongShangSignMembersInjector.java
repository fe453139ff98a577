/*
 * Injects a ProvincialGongShangSignActivity. The base injector first fills the BaseActivity
 * fields. The activity's presenter then receives a SignPresenter from the provider, unlike the
 * cert activities, which receive a TokenSignPresenter.
 */
package app.ui.scan.binding;

import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.ProvincialGongShangSignActivity;

import app.presenter.SignPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProvincialGongShangSignMembersInjector implements
    MembersInjector<ProvincialGongShangSignActivity> {
  public final MembersInjector<BaseActivity> baseInjector;

  public final Provider<SignPresenter> presenterProvider;

  public ProvincialGongShangSignMembersInjector(MembersInjector<BaseActivity> baseInjector,
      Provider<SignPresenter> presenterProvider) {
    this.baseInjector = baseInjector;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ProvincialGongShangSignActivity instance) {
    // Stops immediately on a null target, so no dependency is resolved for nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before the subclass's own field. An exception here means the
    // presenter line is never reached.
    baseInjector.injectMembers(instance);
    // The provider is called once per injection. Whether separate activities share one
    // SignPresenter follows from its binding.
    instance.presenter = presenterProvider.get();
  }

  /**
   * Static factory mirroring the constructor and returning the generic MembersInjector type.
   */
  public static MembersInjector<ProvincialGongShangSignActivity> create(
      MembersInjector<BaseActivity> baseInjector, Provider<SignPresenter> presenterProvider) {
    return new ProvincialGongShangSignMembersInjector(baseInjector, presenterProvider);
  }
}
