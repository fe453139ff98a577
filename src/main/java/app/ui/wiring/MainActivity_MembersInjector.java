/*
 * Fills the injectable fields of a MainActivity: the BaseActivity injector runs first, then the
 * home fragment, mine fragment and logout presenter are each taken from their own Provider and
 * assigned. The four collaborators are fixed at construction, through the constructor or create,
 * and are reused for every injection.
 */
package app.ui.wiring;

import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.ui.MainActivity;
import com.ixnetia.enterprise.cloud.shield.ui.home.HomeFragment;
import com.ixnetia.enterprise.cloud.shield.ui.mine.MineFragment;

import app.presenter.LogoutPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  public final MembersInjector<BaseActivity> baseActivityInjector;

  public final Provider<HomeFragment> homeFragmentProvider;

  public final Provider<MineFragment> mineFragmentProvider;

  public final Provider<LogoutPresenter> presenterProvider;

  public MainActivity_MembersInjector(
      MembersInjector<BaseActivity> baseActivityInjector,
      Provider<HomeFragment> homeFragmentProvider,
      Provider<MineFragment> mineFragmentProvider,
      Provider<LogoutPresenter> presenterProvider) {
    this.baseActivityInjector = baseActivityInjector;
    this.homeFragmentProvider = homeFragmentProvider;
    this.mineFragmentProvider = mineFragmentProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null target is rejected before any provider is called, so no fields are set and no
    // provider work is done.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass fields are filled before the subclass fields, so BaseActivity's members are
    // already set when MainActivity's are assigned.
    baseActivityInjector.injectMembers(instance);
    // get is called once per injection; HomeFragment_Factory is one Provider of this type and
    // builds a fresh fragment on each call.
    instance.homeFragment = homeFragmentProvider.get();
    instance.mineFragment = mineFragmentProvider.get();
    instance.logoutPresenter = presenterProvider.get();
  }

  /**
   * Static entry point that only wraps the four arguments; it adds no checks beyond the
   * constructor.
   */
  public static MembersInjector<MainActivity> create(
      MembersInjector<BaseActivity> baseActivityInjector,
      Provider<HomeFragment> homeFragmentProvider,
      Provider<MineFragment> mineFragmentProvider,
      Provider<LogoutPresenter> presenterProvider) {
    return new MainActivity_MembersInjector(
        baseActivityInjector, homeFragmentProvider, mineFragmentProvider, presenterProvider);
  }
}
