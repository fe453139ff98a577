/*
 * Shows the stored phone number and grade, and offers a grade upgrade and a phone-change action.
 * The upgrade goes through CertService.applyCert. On success it copies the returned name and card
 * number into the shared UserInfo and calls CertApi.requestGradeUpgrade. Both authorization
 * outcomes end in logout, which clears the stored user, posts a LoginEvent and leaves. Result code
 * 10503 and every ErrorCallback error open MineQrCodeActivity instead.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.beans.LoginEvent;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsUserInfo;

import app.presenter.LogoutPresenter;
import cert.ui.callback.AuthorizeCallback;
import cert.net.request.CertApi;
import auth.biometric.AccountUtils;
import auth.biometric.CertService;
import auth.biometric.AppPreferences;

import app.callback.ErrorCallback;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

public class UserInfoActivity extends BaseActivity implements AuthorizeCallback, OnApplyCertResult, ErrorCallback {
    @Inject
    public LogoutPresenter presenter;

    public Unbinder binding;

    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.tv_grade)
    public TextView tvGrade;

    /**
     * The same object App holds; applyCertCallBack edits it in place rather than working on a
     * copy.
     */
    public UserInfo userInfo;

    @Override
    public void applyCertCallBack(ApplyCertResult result) {
        int resultCode = result.resultCode;
        if (resultCode == 1) {
            StsUserInfo stsUserInfo = result.stsUserInfo;
            // A missing stsUserInfo keeps the existing name and card number, and the upgrade
            // request still goes ahead.
            if (stsUserInfo != null) {
                userInfo.idCardName = stsUserInfo.userName;
                userInfo.idCardNum = stsUserInfo.cardNum;
            }
            // This activity is passed as both the context and the callback, so the reply arrives
            // in onAuthorized, onUnauthorized or onError.
            CertApi.requestGradeUpgrade(this, result.signCert, userInfo, "", this);
        } else if (resultCode == 10503) {
            startActivity(new Intent(this, MineQrCodeActivity.class));
        } else {
            showToast(result.resultMsg);
        }
    }

    @Override
    public void onAuthorized() {
        logout();
    }

    @Override
    public void onUnauthorized() {
        logout();
    }

    // Clears the stored user, broadcasts a logout event and leaves the screen
    public final void logout() {
        AppPreferences.getInstance().clearUserInfo();

        LoginEvent loginEvent = new LoginEvent();
        loginEvent.isLogout = true;
        loginEvent.refreshInfo = true;
        // isLogout and refreshInfo are both set before posting, and the stored user is already
        // cleared, so subscribers never see a partial event.
        EventBus.getDefault().post(loginEvent);

        onBackPressed();
    }

    @OnClick({R.id.iv_back, R.id.iv_icon, R.id.ll_grade_up, R.id.bt_change_phone})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_grade_up:
                CertService.applyCert(this, userInfo, this);
                break;
            case R.id.bt_change_phone:
                // This button does not open a phone-change screen here; it passes the current
                // number to the presenter's logout.
                presenter.logout(this, userInfo.phoneNum);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        // Injection and setView run before the views are bound, so presenter is ready before any
        // click can arrive.
        component.inject(this);
        presenter.setView(this);

        binding = ButterKnife.bind(this);

        // Read only after bind, because the next lines write into the bound text views.
        userInfo = App.getInstance().getUserInfo();

        tvPhone.setText(userInfo.phoneNum);
        // The grade name from AccountUtils fills the %s placeholder ahead of the fixed suffix.
        tvGrade.setText(String.format("%s认证", AccountUtils.getGradeName(userInfo.grade)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        binding.unbind();
        presenter.clearView();
    }

    @Override
    public void onError(int code, String errorMessage) {
        // Every error opens the QR code screen; code and errorMessage are not used.
        startActivity(new Intent(this, MineQrCodeActivity.class));
    }
}
