package app.di;

import com.ixnetia.enterprise.cloud.shield.ui.MainActivity;
import com.ixnetia.enterprise.cloud.shield.ui.home.FaceAuthActivity;
import com.ixnetia.enterprise.cloud.shield.ui.home.HomeTipsActivity;
import com.ixnetia.enterprise.cloud.shield.ui.launch.LaunchActivity;
import com.ixnetia.enterprise.cloud.shield.ui.launch.ResetGestureActivity;
import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.setting.SettingActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.user.RevisePhoneActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.user.UserInfoActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.CertLoginActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.CertSealActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.CertSignActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.ProvincialGongShangSignActivity;

import dagger.Component;

/**
 * Every inject method here needs a matching delegate in DaggerActivityComponent. Adding an
 * activity means wiring it there too.
 */
@Component(modules = ActivityModule.class)
public interface ActivityComponent {
    void inject(MainActivity mainActivity);
    void inject(LoginActivity loginActivity);
    void inject(RevisePhoneActivity revisePhoneActivity);
    void inject(SettingActivity settingActivity);
    void inject(LaunchActivity launchActivity);
    void inject(ResetGestureActivity resetGestureActivity);
    /**
     * HomeTipsActivity has no stored injector in the implementation. It is handed straight to
     * MembersInjectors.noOp().
     */
    void inject(HomeTipsActivity homeTipsActivity);
    void inject(ProvincialGongShangSignActivity provincialGongShangSignActivity);
    void inject(UserInfoActivity userInfoActivity);
    void inject(CertSealActivity certSealActivity);
    void inject(CertLoginActivity certLoginActivity);
    void inject(CertSignActivity certSignActivity);
    void inject(FaceAuthActivity faceAuthActivity);
}
