/*
 * Handles a verification code taken from an SMS for the login screen. A six-character code fills
 * the code field and, if the activity's input check passes, is sent to the presenter with the
 * phone number.
 */
package ui.login.handlers;

import android.text.TextUtils;

import com.ixnetia.enterprise.cloud.shield.receiver.SMSBroadcastReceiver;
import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity;

public class LoginSmsListener implements SMSBroadcastReceiver.SmsCodeListener {
    public final LoginActivity activity;
    public LoginSmsListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onCodeExtracted(String code) {
        // A null, empty or wrong-length code is ignored, and the field is left as it was.
        if (!TextUtils.isEmpty(code) && code.length() == 6) {
            activity.etValidCode.setText(code);
            if (LoginActivity.isInputValid(activity)) {
                activity.presenter.register(activity.typeVerify, activity, LoginActivity.getPhoneNum(activity),
                        code);
            }
        }
    }
}
