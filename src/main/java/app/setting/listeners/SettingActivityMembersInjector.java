/*
 * Fills a SettingActivity's injected fields for Dagger by running the BaseActivity injector first
 * and then setting presenter from the provider; create is the static factory for it.
 */
package app.setting.listeners;

import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.setting.SettingActivity;

import app.presenter.UpdateCheckPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingActivityMembersInjector implements MembersInjector<SettingActivity> {
  public final MembersInjector<BaseActivity> baseInjector;
  public final Provider<UpdateCheckPresenter> presenterProvider;

  public SettingActivityMembersInjector(MembersInjector<BaseActivity> baseInjector,
      Provider<UpdateCheckPresenter> presenterProvider) {
    this.baseInjector = baseInjector;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    // A null target fails fast, before either injector is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected before the subclass's own field.
    baseInjector.injectMembers(instance);
    // The provider is asked on every call; whether that returns a new or a shared presenter
    // depends on its binding.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<SettingActivity> create(MembersInjector<BaseActivity> baseInjector,
      Provider<UpdateCheckPresenter> presenterProvider) {
    return new SettingActivityMembersInjector(baseInjector, presenterProvider);
  }
}
