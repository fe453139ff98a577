/*
 * Fingerprint unlock screen that LaunchActivity opens when useFingerprint is set. It starts a
 * BiometricHelper prompt as soon as it is created, passing a LoginAppCallback that holds this
 * activity. The static forwardToMain lets outside code reach openMainActivity. The update flag,
 * update info and logout flag read from the launching intent are passed unchanged to the next
 * screen, which is either MainActivity or the gesture check reached through the gesture link.
 */
package com.ixnetia.enterprise.cloud.shield.ui.launch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.beans.UpdateInfo;
import com.ixnetia.enterprise.cloud.shield.ui.MainActivity;

import auth.biometric.AppPreferences;
import auth.biometric.BiometricHelper;
import ui.launch.handlers.LoginAppCallback;

/**
 * 用户使用产品的登录页
 */
public class LoginAppActivity extends BaseActivity{

    /**
     * These three fields are copied from the launching intent in onCreate and forwarded as they
     * are. updateFlag defaults to 1 when the extra is missing, and updateInfo is null when the
     * intent carried none.
     */
    public UpdateInfo updateInfo;
    public int updateFlag;
    public boolean autoLogout;

    public static void forwardToMain(LoginAppActivity activity) {
        activity.openMainActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_app);
        ButterKnife.bind(this);

        verifyIdentity();

        updateFlag = getIntent().getIntExtra("updateFlag", 1);
        autoLogout = getIntent().getBooleanExtra("autoLogout", false);
        updateInfo = (UpdateInfo) getIntent().getSerializableExtra("updateInfo");
    }

    /**
     * Creates a new BiometricHelper for each call, so every tap of the verify button starts a
     * fresh prompt.
     */
    public final void verifyIdentity() {

        BiometricHelper fingerprintUtil = new BiometricHelper();
        fingerprintUtil.authenticate(LoginAppActivity.this, new LoginAppCallback(this));
    }

    public final void openMainActivity() {

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("updateFlag", updateFlag);
        intent.putExtra("autoLogout", autoLogout);
        intent.putExtra("updateInfo", updateInfo);
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.btn_verify, R.id.tv_gesture})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_verify:

                // Lets the user start the prompt again, for example after cancelling it.
                verifyIdentity();
                break;
            case R.id.tv_gesture:

                // The gesture link only works when a gesture password is stored. Otherwise a toast
                // says none is set and the user stays on this screen.
                if (!TextUtils.isEmpty(AppPreferences.getInstance().getString("gesturePwd"))) {

                    Intent intent = new Intent(this, ValidateGestureActivity.class);
                    intent.putExtra("updateFlag", updateFlag);
                    intent.putExtra("autoLogout", autoLogout);
                    intent.putExtra("updateInfo", updateInfo);
                    startActivity(intent);
                    // finish closes this screen, so the gesture check replaces it instead of
                    // stacking on top of it.
                    finish();
                } else {
                    showToast("您未设置手势密码！");
                }
                break;
            default:
                break;
        }
    }
}
