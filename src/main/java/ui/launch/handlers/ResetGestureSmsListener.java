/*
 * Handles a verification code taken from an SMS for the reset-gesture screen. A six-character code
 * is written into the code field and, if the screen's input check passes, sent to the presenter
 * together with the phone number.
 */
package ui.launch.handlers;

import android.text.TextUtils;

import com.ixnetia.enterprise.cloud.shield.receiver.SMSBroadcastReceiver;
import com.ixnetia.enterprise.cloud.shield.ui.launch.ResetGestureActivity;

public class ResetGestureSmsListener implements SMSBroadcastReceiver.SmsCodeListener {
    public final ResetGestureActivity activity;
    public ResetGestureSmsListener(ResetGestureActivity resetActivity) {
        this.activity = resetActivity;
    }

    @Override
    public void onCodeExtracted(String code) {
        // A null, empty or wrong-length code, such as one of 4 characters, is dropped without
        // touching the field.
        if (!TextUtils.isEmpty(code) && code.length() == 6) {
            activity.etValidCode.setText(code);
            if (ResetGestureActivity.isInputValid(activity)) {
                activity.presenter.register(activity.stateVerifyCode, activity,
                        ResetGestureActivity.getPhoneNum(activity), code);
            }
        }
    }
}
