/*
 * Changes the stored phone number in two steps through the injected LoginPresenter. The code
 * button validates the number and asks for an SMS. The next button validates the number and a
 * 6-digit code, then asks for the phone change. The presenter reports back through
 * onRequestSucceeded and onRequestFailed with the action tag it was given, which is how the
 * replies are told apart. Only a successful change writes the new number into the shared UserInfo,
 * saves it, and finishes with RESULT_OK.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.customview.ValidCodeButton;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;

import app.presenter.LoginPresenter;
import cert.ui.callback.GradeSelectCallback;
import auth.biometric.AccountUtils;
import auth.biometric.AppPreferences;

import javax.inject.Inject;

public class RevisePhoneActivity extends BaseActivity implements GradeSelectCallback {
    @Inject
    public LoginPresenter presenter;

    public Unbinder binding;

    @BindView(R.id.et_phone_num)
    public EditText etPhoneNum;
    @BindView(R.id.et_valid_code)
    public EditText etValidCode;
    @BindView(R.id.tv_valid_code)
    public ValidCodeButton tvValidCode;

    public String newPhoneNum;
    /**
     * Tags passed to the presenter and matched in the callbacks; the two values must stay
     * distinct.
     */
    public final int validCodeAction = 1;
    public final int changePhoneAction = 2;

    @Override
    public void onRequestSucceeded(int action) {
        // Only the change reply acts here; an SMS success needs no step because the countdown is
        // already running.
        if (action == changePhoneAction) {
            UserInfo userInfo = App.getInstance().getUserInfo();
            // newPhoneNum is the value judgeInputInfo stored just before modifyInfo was called.
            userInfo.phoneNum = newPhoneNum;
            AppPreferences.getInstance().saveUserInfo(userInfo);

            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestFailed(int action) {
        // A failed change leaves the screen as it is; only a failed SMS request resets the
        // countdown button.
        if (action == validCodeAction) {
            tvValidCode.init();
        }
    }

    // Returns true when the phone number is missing or malformed
    public final boolean judgeInputInfo() {
        // Also stores the normalized number in newPhoneNum, which sendSms, modifyInfo and
        // onRequestSucceeded read later.
        newPhoneNum = AccountUtils.formatInput(etPhoneNum.getText().toString().trim());
        // Empty after trimming and formatInput, for example input made only of spaces.
        if ("".equals(newPhoneNum)) {
            showToast("请输入手机号码！");
            return true;
        }
        if (!AccountUtils.isPhoneNum(newPhoneNum)) {
            showToast("手机号码格式错误！");
            return true;
        }
        return false;
    }

    @OnClick({R.id.iv_back, R.id.tv_valid_code, R.id.bt_next})
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_valid_code:
                // true means a toast was already shown, so the click just ends.
                if (judgeInputInfo()) {
                    return;
                }

                // The countdown starts before the request returns; onRequestFailed resets it on
                // failure.
                tvValidCode.init();
                tvValidCode.start();

                presenter.sendSms(validCodeAction, this, newPhoneNum, "3");

                break;
            case R.id.bt_next:
                if (judgeInputInfo()) {
                    return;
                }

                String validCode = AccountUtils.formatInput(etValidCode.getText().toString().trim());
                if ("".equals(validCode)
                        || validCode.length() != 6) {
                    showToast("请输入6位数验证码！");
                    return;
                }

                UserInfo userInfo = App.getInstance().getUserInfo();
                // The old number comes from the shared UserInfo, which onRequestSucceeded
                // overwrites only after this request succeeds.
                presenter.modifyInfo(changePhoneAction, this, userInfo.phoneNum, newPhoneNum, validCode);

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revise_phone);

        binding = ButterKnife.bind(this);

        // Injection must come before setView, or presenter is still null.
        component.inject(this);
        presenter.setView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        binding.unbind();
        // Drops the presenter's reference to this activity after the views are unbound.
        presenter.clearView();
    }
}
