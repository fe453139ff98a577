/*
 * Watches the login phone field and switches the screen between certificate login and SMS-code
 * login based on the text length. Only afterTextChanged acts; the other two callbacks are empty.
 */
package ui.login.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity;

import auth.biometric.CertService;

public class LoginPhoneTextWatcher implements TextWatcher {

    public final LoginActivity activity;
    public LoginPhoneTextWatcher(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // At exactly 11 characters, and only if the activity's input check passes, the code row is
        // hidden and certificate login starts when a certificate is stored for the number.
        // Otherwise the row is shown and its view reset. At 11 characters with failed input,
        // nothing changes.
        if (s.length() == 11) {
            String phoneNo = s.toString();
            if (LoginActivity.isInputValid(activity)) {
                boolean isCert = CertService.hasCert(activity, phoneNo);
                if (!isCert) {
                    LoginActivity.setCertLoginMode(activity, false);
                    activity.llValidCode.setVisibility(View.VISIBLE);
                    activity.tvValidCode.init();
                } else {
                    LoginActivity.setCertLoginMode(activity, true);
                    activity.llValidCode.setVisibility(View.GONE);
                    CertService.certLogin(activity, phoneNo, phoneNo, "3", "", activity);
                }
            }
        } else {
            // Any other length, for example 10 after deleting a digit, leaves cert mode, clears
            // the code, resets its view and hides the row.
            LoginActivity.setCertLoginMode(activity, false);
            activity.etValidCode.setText("");
            activity.tvValidCode.init();
            activity.llValidCode.setVisibility(View.GONE);
        }
    }



}
