package app.di;

import com.ixnetia.enterprise.cloud.shield.ui.home.HomeFragment;

import app.presenter.FaceVerifyPresenter;
import app.presenter.FaceVerifyPresenterFactory;
import app.ui.wiring.home.HomeFragment_MembersInjector;
import dagger.internal.MembersInjectors;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects only HomeFragment. It builds its own FaceVerifyPresenter provider, separate from the
 * activity component's.
 */
public final class DaggerFragmentComponent implements FragmentComponent {
  public Provider<FaceVerifyPresenter> presenterProvider;

  public MembersInjector<HomeFragment> homeFragmentInjector;

  public DaggerFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  public final void initialize(final Builder builder) {

    // Must come before the injector, which takes this provider.
    this.presenterProvider = FaceVerifyPresenterFactory.create(MembersInjectors.noOp());

    this.homeFragmentInjector =
        HomeFragment_MembersInjector.create(MembersInjectors.noOp(), presenterProvider);
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    homeFragmentInjector.injectMembers(homeFragment);
  }

  /**
   * build throws IllegalStateException unless fragmentModule was set.
   */
  public static final class Builder {
    public FragmentModule fragmentModule;

    public Builder() {}

    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException("fragmentModule must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      if (fragmentModule == null) {
        throw new NullPointerException("fragmentModule");
      }
      this.fragmentModule = fragmentModule;
      return this;
    }
  }
}
