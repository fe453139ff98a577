/*
 * Callback that sends the login activity on to its main screen when a result reports success.
 * Failed results, and their message, are ignored.
 */
package ui.launch.handlers;

import com.ixnetia.enterprise.cloud.shield.ui.launch.LoginAppActivity;

import app.callback.FlagMessageCallback;

public class LoginAppCallback implements FlagMessageCallback {
    public final LoginAppActivity activity;

    public LoginAppCallback(LoginAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, String msg) {
        if (success) {
            LoginAppActivity.forwardToMain(activity);
        }
    }
}
