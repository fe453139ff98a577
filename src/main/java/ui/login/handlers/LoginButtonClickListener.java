/*
 * Forwards accepted clicks on the login button to LoginActivity.onBtnClick with the clicked view,
 * after Butter Knife's debounce.
 */
package ui.login.handlers;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity;
import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity_ViewBinding;

/**
 * The debounced listener on the login button (bt_login). It routes the clicked view into the same
 * onBtnClick handler as the others.
 */
public class LoginButtonClickListener extends DebouncingOnClickListener {
    public final LoginActivity_ViewBinding binding;
    public final LoginActivity activity;
    public LoginButtonClickListener(LoginActivity_ViewBinding loginActivityViewBinding, LoginActivity loginActivity) {
        this.binding = loginActivityViewBinding;
        this.activity = loginActivity;
    }

    @Override
    public void doClick(View view) {
        // The debounce flag is shared by all Butter Knife listeners, so a click here also blocks a
        // tap on the back or code button until the flag is re-enabled.
        activity.onBtnClick(view);
    }
}
