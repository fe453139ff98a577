/*
 * Debounced listener on the login screen's back button; it hands each accepted click to
 * LoginActivity.onBtnClick.
 */
package ui.login.handlers;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity;
import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity_ViewBinding;

/**
 * A debounced listener on the login screen's back button (bt_back). It shares onBtnClick, which
 * must branch on the view it is given.
 */
public class LoginBackClickListener extends DebouncingOnClickListener {
    public final LoginActivity_ViewBinding binding;
    public final LoginActivity activity;
    public LoginBackClickListener(LoginActivity_ViewBinding loginActivityViewBinding, LoginActivity loginActivity) {
        this.binding = loginActivityViewBinding;
        this.activity = loginActivity;
    }

    @Override
    public void doClick(View view) {
        // Runs on the main thread like any click, and only after Butter Knife's shared debounce
        // accepts it, so a double tap is not handled twice.
        activity.onBtnClick(view);
    }
}
