package app.di;

import com.ixnetia.enterprise.cloud.shield.ui.MainActivity;
import com.ixnetia.enterprise.cloud.shield.ui.home.FaceAuthActivity;
import com.ixnetia.enterprise.cloud.shield.ui.home.HomeFragment;
import com.ixnetia.enterprise.cloud.shield.ui.home.HomeTipsActivity;
import com.ixnetia.enterprise.cloud.shield.ui.launch.LaunchActivity;
import com.ixnetia.enterprise.cloud.shield.ui.launch.ResetGestureActivity;
import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.MineFragment;
import com.ixnetia.enterprise.cloud.shield.ui.mine.setting.SettingActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.user.RevisePhoneActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.user.UserInfoActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.CertLoginActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.CertSealActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.CertSignActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.ProvincialGongShangSignActivity;

import app.presenter.FaceVerifyPresenter;
import app.presenter.FaceVerifyPresenterFactory;
import app.presenter.LoginPresenter;
import app.presenter.LoginPresenterFactory;
import app.presenter.LogoutPresenter;
import app.presenter.LogoutPresenterFactory;
import app.presenter.SignPresenter;
import app.presenter.SignPresenterFactory;
import app.presenter.TokenSignPresenter;
import app.presenter.TokenSignPresenterFactory;
import app.presenter.UpdateCheckPresenter;
import app.presenter.UpdateCheckPresenterFactory;
import app.mine.di.MineFragmentFactory;
import app.setting.listeners.SettingActivityMembersInjector;
import app.ui.mine.user.binding.RevisePhoneMembersInjector;
import app.ui.mine.user.binding.UserInfoMembersInjector;
import app.ui.scan.binding.CertLoginMembersInjector;
import app.ui.scan.binding.CertSealMembersInjector;
import app.ui.scan.binding.CertSignMembersInjector;
import app.ui.scan.binding.ProvincialGongShangSignMembersInjector;
import app.ui.wiring.MainActivity_MembersInjector;
import app.ui.wiring.home.FaceAuthActivity_MembersInjector;
import app.ui.wiring.home.HomeFragment_Factory;
import app.ui.wiring.home.HomeFragment_MembersInjector;
import ui.launch.handlers.LaunchActivityMembersInjector;
import ui.launch.handlers.ResetGestureActivityMembersInjector;
import ui.login.handlers.LoginActivityMembersInjector;
import dagger.internal.MembersInjectors;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Every provider and injector is built once, in initialize, and each inject call only delegates to
 * the stored injector.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  public Provider<MineFragment> mineFragmentProvider;

  public Provider<HomeFragment> homeFragmentProvider;

  public Provider<SignPresenter> signPresenterProvider;

  public Provider<LoginPresenter> loginPresenterProvider;

  public Provider<FaceVerifyPresenter> faceVerifyPresenterProvider;

  public MembersInjector<HomeFragment> homeFragmentInjector;

  public Provider<UpdateCheckPresenter> updateCheckPresenterProvider;

  public MembersInjector<LaunchActivity> launchActivityInjector;

  public MembersInjector<SettingActivity> settingActivityInjector;

  public MembersInjector<MainActivity> mainActivityInjector;

  public MembersInjector<UserInfoActivity> userInfoActivityInjector;

  public MembersInjector<CertSealActivity> certSealActivityInjector;

  public MembersInjector<ResetGestureActivity> resetGestureActivityInjector;

  public Provider<LogoutPresenter> logoutPresenterProvider;

  public Provider<TokenSignPresenter> tokenSignPresenterProvider;

  public MembersInjector<CertLoginActivity> certLoginActivityInjector;

  public MembersInjector<CertSignActivity> certSignActivityInjector;

  public MembersInjector<ProvincialGongShangSignActivity> provincialSignActivityInjector;

  public MembersInjector<FaceAuthActivity> faceAuthActivityInjector;

  public MembersInjector<LoginActivity> loginActivityInjector;

  public MembersInjector<RevisePhoneActivity> revisePhoneActivityInjector;

  /**
   * Reached through Builder.build, which rejects a missing module first.
   */
  public DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters. Each factory receives the current field value, so a provider must be assigned
   * before any injector that takes it. An injector created earlier would keep null.
   */
  @SuppressWarnings("unchecked")
  public final void initialize(final Builder builder) {

    // Created first because both the home fragment injector and the FaceAuthActivity injector take
    // it.
    this.faceVerifyPresenterProvider = FaceVerifyPresenterFactory.create(MembersInjectors.noOp());

    this.homeFragmentInjector =
        HomeFragment_MembersInjector.create(MembersInjectors.noOp(), faceVerifyPresenterProvider);

    // The fragment provider is built from the injector above, so it must come after it.
    this.homeFragmentProvider = HomeFragment_Factory.create(homeFragmentInjector);

    this.mineFragmentProvider = MineFragmentFactory.create(MembersInjectors.noOp());

    this.logoutPresenterProvider = LogoutPresenterFactory.create(MembersInjectors.noOp());

    // MainActivity takes both fragment providers and the logout presenter provider, so all three
    // must already exist.
    this.mainActivityInjector =
        MainActivity_MembersInjector.create(
            MembersInjectors.noOp(), homeFragmentProvider, mineFragmentProvider,
            logoutPresenterProvider);

    // This one LoginPresenter provider is shared by login, phone revision and gesture reset.
    this.loginPresenterProvider = LoginPresenterFactory.create(MembersInjectors.noOp());

    this.loginActivityInjector =
        LoginActivityMembersInjector.create(MembersInjectors.noOp(), loginPresenterProvider);

    this.revisePhoneActivityInjector =
        RevisePhoneMembersInjector.create(MembersInjectors.noOp(), loginPresenterProvider);

    // This UpdateCheckPresenter provider serves both the settings screen and the launch screen.
    this.updateCheckPresenterProvider = UpdateCheckPresenterFactory.create(MembersInjectors.noOp());

    this.settingActivityInjector =
        SettingActivityMembersInjector.create(
            MembersInjectors.noOp(), updateCheckPresenterProvider);

    this.launchActivityInjector =
        LaunchActivityMembersInjector.create(MembersInjectors.noOp(), updateCheckPresenterProvider);

    this.resetGestureActivityInjector =
        ResetGestureActivityMembersInjector.create(MembersInjectors.noOp(), loginPresenterProvider);

    this.signPresenterProvider = SignPresenterFactory.create(MembersInjectors.noOp());

    this.provincialSignActivityInjector =
        ProvincialGongShangSignMembersInjector.create(
            MembersInjectors.noOp(), signPresenterProvider);

    // UserInfoActivity reuses the LogoutPresenter provider created for MainActivity.
    this.userInfoActivityInjector =
        UserInfoMembersInjector.create(MembersInjectors.noOp(), logoutPresenterProvider);

    // This one TokenSignPresenter provider feeds the seal, login and sign scan screens.
    this.tokenSignPresenterProvider = TokenSignPresenterFactory.create(MembersInjectors.noOp());

    this.certSealActivityInjector =
        CertSealMembersInjector.create(MembersInjectors.noOp(), tokenSignPresenterProvider);

    this.certLoginActivityInjector =
        CertLoginMembersInjector.create(MembersInjectors.noOp(), tokenSignPresenterProvider);

    this.certSignActivityInjector =
        CertSignMembersInjector.create(MembersInjectors.noOp(), tokenSignPresenterProvider);

    this.faceAuthActivityInjector =
        FaceAuthActivity_MembersInjector.create(
            MembersInjectors.noOp(), faceVerifyPresenterProvider);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    loginActivityInjector.injectMembers(loginActivity);
  }

  @Override
  public void inject(RevisePhoneActivity revisePhoneActivity) {
    revisePhoneActivityInjector.injectMembers(revisePhoneActivity);
  }

  @Override
  public void inject(SettingActivity settingActivity) {
    settingActivityInjector.injectMembers(settingActivity);
  }

  @Override
  public void inject(LaunchActivity launchActivity) {
    launchActivityInjector.injectMembers(launchActivity);
  }

  @Override
  public void inject(ResetGestureActivity resetGestureActivity) {
    resetGestureActivityInjector.injectMembers(resetGestureActivity);
  }

  @Override
  public void inject(HomeTipsActivity homeTipsActivity) {
    // This activity has no stored injector and goes directly to MembersInjectors.noOp().
    MembersInjectors.noOp().injectMembers(homeTipsActivity);
  }

  @Override
  public void inject(ProvincialGongShangSignActivity provincialGongShangSignActivity) {
    provincialSignActivityInjector.injectMembers(provincialGongShangSignActivity);
  }

  @Override
  public void inject(UserInfoActivity userInfoActivity) {
    userInfoActivityInjector.injectMembers(userInfoActivity);
  }

  @Override
  public void inject(CertSealActivity certSealActivity) {
    certSealActivityInjector.injectMembers(certSealActivity);
  }

  @Override
  public void inject(CertLoginActivity certLoginActivity) {
    certLoginActivityInjector.injectMembers(certLoginActivity);
  }

  @Override
  public void inject(CertSignActivity certSignActivity) {
    certSignActivityInjector.injectMembers(certSignActivity);
  }

  @Override
  public void inject(FaceAuthActivity faceAuthActivity) {
    faceAuthActivityInjector.injectMembers(faceAuthActivity);
  }

  /**
   * activityModule is required. build throws IllegalStateException if it was never set.
   */
  public static final class Builder {
    public ActivityModule activityModule;

    public Builder() {}

    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * Null is rejected here at once, so build fails only when this setter was never called.
     */
    public Builder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }
  }
}
