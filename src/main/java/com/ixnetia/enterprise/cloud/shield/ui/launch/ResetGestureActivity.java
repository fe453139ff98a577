/*
 * SMS-code verification screen: the user enters a phone number, or gets it prefilled, asks for a
 * code and submits the six-digit code. Success returns RESULT_OK to the caller. Each request goes
 * to LoginPresenter with an action number, stateSendCode or stateVerifyCode, and the same number
 * comes back through onRequestSucceeded or onRequestFailed to pick the UI response. An SMS
 * receiver with a ResetGestureSmsListener holding this activity is registered in onStart and
 * removed in onStop. The static helpers expose validation and the last phone number to that
 * outside code. The read and receive SMS permissions are requested at creation and asked for again
 * after a denial.
 */
package com.ixnetia.enterprise.cloud.shield.ui.launch;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.customview.ValidCodeButton;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.enterprise.cloud.shield.receiver.SMSBroadcastReceiver;

import app.presenter.LoginPresenter;
import cert.ui.callback.GradeSelectCallback;
import ui.launch.handlers.ResetGestureSmsListener;
import auth.biometric.AccountUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 重置手势密码
 */
public class ResetGestureActivity extends BaseActivity implements GradeSelectCallback{

    @Inject
    public LoginPresenter presenter;

    /**
     * Action ids that go to the presenter and come back in the callbacks. They must differ so a
     * sent code can be told apart from a verified one.
     */
    public final int stateSendCode = 1;
    public final int stateVerifyCode = 2;

    @BindView(R.id.et_phone_num)
    public EditText etPhoneNum;
    @BindView(R.id.et_valid_code)
    public EditText etValidCode;
    @BindView(R.id.tv_get_valid_code)
    public ValidCodeButton tvValidCode;
    /**
     * Set in onCreate and released in onDestroy.
     */
    public Unbinder unbinder;
    /**
     * judgeInputInfo overwrites this on every call, even when validation fails, so it holds the
     * last value read from the field.
     */
    public String phoneNum;

    public SMSBroadcastReceiver smsReceiver;

    public static boolean isInputValid(ResetGestureActivity activity) {
        return activity.judgeInputInfo();
    }

    public static String getPhoneNum(ResetGestureActivity activity) {
        return activity.phoneNum;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_gesture);
        unbinder = ButterKnife.bind(this);

        // Runs after binding so the views exist, and before attachView because presenter is null
        // until injection.
        activityComponent.inject(this);

        presenter.attachView(this);

        UserInfo userInfo = App.getInstance().getUserInfo();
        // For a known user the number is filled in and the field disabled. judgeInputInfo still
        // reads the number from the field.
        if (userInfo != null) {
            etPhoneNum.setText(userInfo.phoneNum);
            etPhoneNum.setEnabled(false);
        }
        // The first call passes false, so every missing permission is simply requested.
        requestSmsPermissions(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unbinder.unbind();

        presenter.detachView();
    }

    @Override
    public void onStop() {
        super.onStop();

        unregisterReceiver(smsReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // One denied entry is enough to make isAllGranted false. An empty result, as when the
        // request is interrupted, leaves it true and nothing more happens.
        boolean isAllGranted = true;
        // 判断是否所有的权限都已经授予了
        for (int i = 0; i < permissions.length; i++) {

            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
            }
        }
        if (!isAllGranted) {
            // The retry passes true, so permissions the system will no longer prompt for are
            // listed in a dialog instead of being requested again.
            requestSmsPermissions(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new receiver is created on each start and unregistered in onStop, so registrations
        // stay paired across stop and start cycles.
        smsReceiver = new SMSBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(smsReceiver, intentFilter);
        smsReceiver.setCallback(new ResetGestureSmsListener(this));
    }

    @Override
    public void onBackPressed() {

        // Back always reports RESULT_CANCELED, so the caller never sees success when the user
        // leaves this way.
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick({R.id.iv_back, R.id.tv_get_valid_code, R.id.btn_next})
    public void onBtnClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:

                onBackPressed();
                break;
            case R.id.tv_get_valid_code:

                // Both buttons check the phone number first. judgeInputInfo shows its own toast
                // when the check fails.
                if (judgeInputInfo()) {

                    // init runs here and again in onRequestFailed. start runs only after the
                    // presenter reports that the code was sent.
                    tvValidCode.init();
                    presenter.sendSms(stateSendCode, this, phoneNum, "3");
                }
                break;
            case R.id.btn_next:

                if (judgeInputInfo()) {

                    // The code is trimmed and run through AccountUtils.formatInput before the
                    // length check. For example, "12345" gets the toast, while "123456" goes to
                    // the presenter.
                    String validCode = AccountUtils.formatInput(etValidCode.getText().toString().trim());
                    if ("".equals(validCode) || validCode.length() != 6) {
                        showToast("请输入6位数验证码！");
                        return;
                    }
                    // Uses stateVerifyCode, so a successful reply ends the screen with RESULT_OK.
                    presenter.register(stateVerifyCode, this, phoneNum, validCode);
                }
                break;
            default:
                break;
        }
    }

    public final boolean judgeInputInfo() {

        phoneNum = AccountUtils.formatInput(etPhoneNum.getText().toString().trim());
        // Checks run in order, empty number first and format second, so only one toast is shown
        // per attempt.
        if ("".equals(phoneNum)) {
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
    public void onRequestSucceeded(int action) {

        // Action values other than the two states are ignored.
        if (action == stateSendCode) {

            tvValidCode.start();
            etValidCode.requestFocus();
        } else if (action == stateVerifyCode) {

            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestFailed(int action) {

        // Only a failed send resets the button. A failed verification leaves the screen as it is
        // so the user can try again.
        if (action == stateSendCode) {
            tvValidCode.init();
        }
    }

    public void requestSmsPermissions(boolean showSetting) {

        // Runtime permissions exist only from API 23 (M). On older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            // 存放被禁止的权限名称
            StringBuilder denyPermission = new StringBuilder();
            if (checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                // When showSetting is true, a missing permission is requested again only if
                // shouldShowRequestPermissionRationale is true. Otherwise its name is collected
                // for the dialog, which covers permissions the system will not prompt for any
                // more.
                if (!showSetting || shouldShowRequestPermissionRationale(Manifest.permission.READ_SMS)) {
                    permissionList.add(Manifest.permission.READ_SMS);
                } else {
                    denyPermission.append("读取短信");
                    denyPermission.append("、");
                }
            }
            if (checkSelfPermission(Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
                if (!showSetting || shouldShowRequestPermissionRationale(Manifest.permission.RECEIVE_SMS)) {
                    permissionList.add(Manifest.permission.RECEIVE_SMS);
                } else {
                    denyPermission.append("接收短信");
                    denyPermission.append("、");
                }
            }
            // Requesting takes priority. The dialog appears only when nothing was left to request
            // and at least one name was collected.
            if (permissionList.size() != 0) {
                String[] permissions = new String[permissionList.size()];
                permissionList.toArray(permissions);
                // onRequestPermissionsResult does not check this request code of 0, so any
                // permission result on this activity goes through the retry logic.
                requestPermissions(permissions, 0);
            } else if (!TextUtils.isEmpty(denyPermission.toString())) {

                // Each name is followed by "、" and substring drops the last character. For
                // example, if both are denied, "读取短信、接收短信、" is shown as "读取短信、接收短信".
                new AlertDialog.Builder(this)
                        .setMessage("您已禁止" + denyPermission.substring(0, denyPermission.length() - 1) + "权限，请在权限设置里开启权限")
                        .setCancelable(false)
                        .setNegativeButton("确定", null)
                        .create()
                        .show();
            }
        }
    }
}
