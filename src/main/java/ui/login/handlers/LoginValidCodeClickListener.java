/*
 * Debounced listener that sends accepted taps on the login screen's validation-code button to
 * LoginActivity.onBtnClick.
 */
package ui.login.handlers;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity;
import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity_ViewBinding;

/**
 * A debounced Butter Knife listener for the login screen's validation-code button (tv_validCode).
 * Rapid repeat taps are dropped, and clicks go to onBtnClick.
 */
public class LoginValidCodeClickListener extends DebouncingOnClickListener {
    public final LoginActivity_ViewBinding binding;
    public final LoginActivity activity;
    public LoginValidCodeClickListener(LoginActivity_ViewBinding loginActivityViewBinding, LoginActivity loginActivity) {
        this.binding = loginActivityViewBinding;
        this.activity = loginActivity;
    }

    @Override
    public void doClick(View view) {
        // The shared debounce is re-enabled by a post to the main thread, so this is reached again
        // only after the looper has run; the tests idle the looper before each tap.
        activity.onBtnClick(view);
    }
}
