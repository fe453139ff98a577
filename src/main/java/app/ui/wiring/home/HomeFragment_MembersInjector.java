/*
 * Fills a HomeFragment's fields: the BaseFragment injector runs first, then the face-verify
 * presenter is taken from its Provider and assigned. HomeFragment_Factory calls this right after
 * constructing each fragment, so every fragment it returns has its presenter set.
 */
package app.ui.wiring.home;

import com.ixnetia.enterprise.cloud.shield.base.BaseFragment;
import com.ixnetia.enterprise.cloud.shield.ui.home.HomeFragment;

import app.presenter.FaceVerifyPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  public final MembersInjector<BaseFragment> baseFragmentInjector;

  public final Provider<FaceVerifyPresenter> presenterProvider;

  public HomeFragment_MembersInjector(
      MembersInjector<BaseFragment> baseFragmentInjector,
      Provider<FaceVerifyPresenter> presenterProvider) {
    this.baseFragmentInjector = baseFragmentInjector;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // A null target throws before either injector is touched, leaving no partial state.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled first, keeping superclass-then-subclass order.
    baseFragmentInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
  }

  /**
   * Static factory with the same arguments as the constructor.
   */
  public static MembersInjector<HomeFragment> create(
      MembersInjector<BaseFragment> baseFragmentInjector,
      Provider<FaceVerifyPresenter> presenterProvider) {
    return new HomeFragment_MembersInjector(baseFragmentInjector, presenterProvider);
  }
}
