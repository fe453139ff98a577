/*
 * Fills a FaceAuthActivity's fields: BaseActivity injection first, then the face-verify presenter
 * from its Provider. The providers are fixed when the injector is built and are reused on every
 * injectMembers call, each call drawing a new get from the presenter provider.
 */
package app.ui.wiring.home;

import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.ui.home.FaceAuthActivity;

import app.presenter.FaceVerifyPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FaceAuthActivity_MembersInjector
    implements MembersInjector<FaceAuthActivity> {
  public final MembersInjector<BaseActivity> baseActivityInjector;

  public final Provider<FaceVerifyPresenter> presenterProvider;

  public FaceAuthActivity_MembersInjector(
      MembersInjector<BaseActivity> baseActivityInjector,
      Provider<FaceVerifyPresenter> presenterProvider) {
    this.baseActivityInjector = baseActivityInjector;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(FaceAuthActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injection must come first so BaseActivity's state is ready before the subclass
    // presenter is assigned.
    baseActivityInjector.injectMembers(instance);
    // Whether this is a new or a shared presenter depends only on the provider passed in at
    // construction.
    instance.presenter = presenterProvider.get();
  }

  /**
   * Same as calling the constructor; kept as a static factory method.
   */
  public static MembersInjector<FaceAuthActivity> create(
      MembersInjector<BaseActivity> baseActivityInjector,
      Provider<FaceVerifyPresenter> presenterProvider) {
    return new FaceAuthActivity_MembersInjector(baseActivityInjector, presenterProvider);
  }
}
