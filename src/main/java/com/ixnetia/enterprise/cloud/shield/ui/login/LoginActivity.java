/*
 * Validates the phone field, then either requests an SMS code and registers with it, or runs
 * certificate login through CertService. The presenter reports each step back by request type. A
 * successful verify (type 2) starts a user info fetch under type 3, and only the reply to that
 * fetch posts a LoginEvent. judgeInputInfo stores the cleaned number in phoneNum, which every
 * later request reads, so it must run before any of them. An SMS receiver lives from onStart to
 * onStop, and SMS permissions are requested on create and again after a denial.
 */
package com.ixnetia.enterprise.cloud.shield.ui.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.beans.LoginEvent;
import com.ixnetia.enterprise.cloud.shield.customview.ValidCodeButton;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.enterprise.cloud.shield.receiver.SMSBroadcastReceiver;
import com.ixnetia.sts.listener.OnCertLoginResult;
import com.ixnetia.sts.models.CertLoginResult;

import app.presenter.LoginPresenter;
import cert.ui.callback.GradeSelectCallback;
import ui.login.handlers.LoginPhoneTextWatcher;
import ui.login.handlers.LoginSmsListener;
import auth.biometric.AccountUtils;
import auth.biometric.CertService;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Login screen with two modes: phone number plus SMS code, or certificate login when certLoginMode
 * is set. Results come back through onRequestSucceeded, onRequestFailed and certLoginCallBack. The
 * screen finishes with RESULT_OK only from the type 3 branch; back finishes with RESULT_CANCELED.
 */
public class LoginActivity extends BaseActivity implements GradeSelectCallback, OnCertLoginResult {
    /**
     * Injected in onCreate by activityComponent, so it is null before that call.
     */
    @Inject
    public LoginPresenter presenter;

    @BindView(R.id.et_phoneNum)
    public EditText etPhoneNum;
    @BindView(R.id.ll_validCode)
    public LinearLayout llValidCode;
    @BindView(R.id.et_validCode)
    public EditText etValidCode;
    @BindView(R.id.tv_validCode)
    public ValidCodeButton tvValidCode;

    //请求类型：1：发送验证码，2：登录
    public final int typeSendCode = 1;
    /**
     * Both values come back in onRequestSucceeded and onRequestFailed to tell which request
     * finished; 3 is used there for the user info fetch.
     */
    public final int typeVerify = 2;
    //手机号
    public String phoneNum;
    //证书登录模式
    public boolean certLoginMode;

    /**
     * Returned by ButterKnife.bind and released in onDestroy; the binding throws if it is unbound
     * twice.
     */
    public Unbinder unbinder;
    /**
     * A new receiver is made and registered in each onStart and unregistered in onStop.
     */
    public SMSBroadcastReceiver smsReceiver;

    /**
     * Runs the full judgeInputInfo check, so it may show a toast and overwrites phoneNum.
     */
    public static boolean isInputValid(LoginActivity activity) {
        return activity.judgeInputInfo();
    }

    public static String getPhoneNum(LoginActivity activity) {
        return activity.phoneNum;
    }

    public static void setCertLoginMode(LoginActivity activity, boolean certLoginMode) {
        activity.certLoginMode = certLoginMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, since the binding looks up the views of the inflated layout.
        unbinder = ButterKnife.bind(this);
        // presenter stays null until this injection, so setView has to come after it.
        activityComponent.inject(this);
        presenter.setView(this);

        boolean isResetGesture = getIntent().getBooleanExtra("resetGesture", false);
        UserInfo userInfo = App.getInstance().getUserInfo();
        // The watcher is attached before the prefill below, so it also sees the text set by
        // setText.
        etPhoneNum.addTextChangedListener(new LoginPhoneTextWatcher(this));
        // When the screen is opened to reset the gesture and a user is stored, that user's number
        // is filled in and the field is locked.
        if (isResetGesture && userInfo != null) {
            etPhoneNum.setText(userInfo.phoneNum);
            etPhoneNum.setEnabled(false);
        }

        requestSmsPermissions(false);
    }

    @OnClick({R.id.bt_back, R.id.tv_validCode, R.id.bt_login})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                onBackPressed();
                break;
            case R.id.tv_validCode:
                if (judgeInputInfo()) {
                    // The button is reset before sending. start() follows only when
                    // onRequestSucceeded reports typeSendCode, and a rejection resets it again.
                    tvValidCode.init();
                    presenter.sendSms(typeSendCode, LoginActivity.this, phoneNum, "3");
                }
                break;
            case R.id.bt_login:
                if (judgeInputInfo()) {
                    // Certificate mode does not check the SMS code field; the result arrives in
                    // certLoginCallBack.
                    if (certLoginMode) {
                        CertService.certLogin(this, phoneNum, phoneNum, "3", "", this);
                    } else {
                        // The code is cleaned like the phone number and must be exactly six
                        // characters; for example, 12345 gets a toast and nothing is sent.
                        String validCode = AccountUtils.formatInput(etValidCode.getText().toString().trim());
                        if (TextUtils.isEmpty(validCode) || validCode.length() != 6) {
                            showToast("请输入6位数验证码！");
                            return;
                        }
                        presenter.register(typeVerify, LoginActivity.this, phoneNum, validCode);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onRequestSucceeded(int type) {
        // After a successful verify, the user info fetch runs under type 3 with the same phone
        // number.
        if (type == typeVerify) {
            presenter.getUserInfo(3, this, phoneNum);
        } else if (type == typeSendCode) {
            // The countdown starts only after the presenter reports that the send succeeded.
            tvValidCode.start();
            etValidCode.requestFocus();
        } else if (type == 3) {
            LoginEvent loginEvent = new LoginEvent();
            loginEvent.isLogout = false;
            loginEvent.refreshInfo = true;
            EventBus.getDefault().post(loginEvent);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestFailed(int type) {
        // Only a failed send is handled, by resetting the button so the user can ask again; a
        // failed verify or type 3 leaves the screen as it is.
        if (type == typeSendCode) {
            tvValidCode.init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        presenter.clearView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Balances the registration made in onStart.
        unregisterReceiver(smsReceiver);
    }

    public void requestSmsPermissions(boolean showDeniedMsg) {
        // Below Android 6.0 permissions are granted at install, so nothing is asked or shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StringBuilder deniedPermission = new StringBuilder();
            List<String> requestList = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                // When showDeniedMsg is false, every missing permission is requested. When it is
                // true, only permissions whose rationale can still be shown are asked again, and
                // the rest are named in the dialog. Example: READ_SMS denied with "don't ask
                // again" and RECEIVE_SMS denied once leads to a request for RECEIVE_SMS alone.
                if (!showDeniedMsg || shouldShowRequestPermissionRationale(Manifest.permission.READ_SMS)) {
                    requestList.add(Manifest.permission.READ_SMS);
                } else {
                    deniedPermission.append("读取短信").append("、");
                }
            }
            if (checkSelfPermission(Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
                if (!showDeniedMsg || shouldShowRequestPermissionRationale(Manifest.permission.RECEIVE_SMS)) {
                    requestList.add(Manifest.permission.RECEIVE_SMS);
                } else {
                    deniedPermission.append("接收短信").append("、");
                }
            }

            // The dialog appears only when nothing is left to request, so a round that asks again
            // never names the denied permissions.
            if (requestList.size() != 0) {
                String[] permission = new String[requestList.size()];
                requestList.toArray(permission);
                requestPermissions(permission, 0);
            } else if (!TextUtils.isEmpty(deniedPermission.toString())) {
                // The substring drops the trailing separator, so "读取短信、接收短信、" becomes "读取短信、接收短信".
                new AlertDialog.Builder(this)
                        .setMessage("您已禁止" + deniedPermission.substring(0, deniedPermission.length() - 1)
                                + "权限，请在权限设置里开启权限")
                        .setCancelable(false)
                        .setNegativeButton("确定", null)
                        .create()
                        .show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The request code is not checked. Any denied entry starts a new round in denial mode, and
        // rounds repeat until every permission is granted or none can be asked again.
        boolean anyDenied = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                anyDenied = true;
            }
        }
        if (anyDenied) {
            requestSmsPermissions(true);
        }
    }

    public final boolean judgeInputInfo() {
        // The cleaned number is stored before it is checked, so phoneNum changes even when
        // validation fails.
        phoneNum = AccountUtils.formatInput(etPhoneNum.getText().toString().trim());
        if (TextUtils.isEmpty(phoneNum)) {
            showToast("请输入手机号码！");
            return false;
        }
        if (!AccountUtils.isPhoneNum(phoneNum)) {
            showToast("手机号码格式错误！");
            return false;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh receiver is registered on every start, and a LoginSmsListener bound to this
        // activity is set as its callback right after.
        smsReceiver = new SMSBroadcastReceiver();
        final IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(smsReceiver, intentFilter);
        smsReceiver.setCallback(new LoginSmsListener(this));
    }

    /**
     * 证书登录结果回调
     *
     * @param result 证书登录结果
     */
    @Override
    public void certLoginCallBack(CertLoginResult result) {
        // Code 1 sends the signed certificate data to the presenter. Code 10502 leaves certificate
        // mode, shows the code field and sends an SMS code at once under typeSendCode. Any other
        // code only shows its message.
        if (result.resultCode == 1) {
            // phoneNum holds the value from the check run on the login click. Success comes back
            // as typeVerify, so this follows the same user info path as SMS login.
            presenter.certLogin(typeVerify, this, phoneNum, result.signCert, phoneNum, result.signData);
        } else if (result.resultCode == 10502) {
            showToast(result.resultMsg);
            // Clearing the mode sends later login clicks through the SMS branch; if the number now
            // fails validation, the mode still switches but no code is sent.
            certLoginMode = false;
            llValidCode.setVisibility(View.VISIBLE);
            if (judgeInputInfo()) {
                tvValidCode.init();
                presenter.sendSms(typeSendCode, LoginActivity.this,
                        phoneNum, "3");
            }
        } else {
            showToast(result.resultMsg);
        }
    }
}
