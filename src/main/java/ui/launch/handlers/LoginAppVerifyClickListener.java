/*
 * Debounced listener that forwards accepted taps on the verify button to LoginAppActivity.onClick,
 * the same method that the gesture view's listener feeds.
 */
package ui.launch.handlers;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.launch.LoginAppActivity;
import com.ixnetia.enterprise.cloud.shield.ui.launch.LoginAppActivity_ViewBinding;

/**
 * A Butter Knife debounced listener on the verify button (btn_verify), so rapid repeat taps are
 * swallowed. Each accepted click is passed to the activity's onClick.
 */
public class LoginAppVerifyClickListener extends DebouncingOnClickListener {
    public final LoginAppActivity_ViewBinding binding;
    public final LoginAppActivity activity;
    public LoginAppVerifyClickListener(LoginAppActivity_ViewBinding loginAppActivityViewBinding, LoginAppActivity loginAppActivity) {
        this.binding = loginAppActivityViewBinding;
        this.activity = loginAppActivity;
    }

    @Override
    public void doClick(View v) {
        // Passing the view unchanged is what lets onClick tell this button from the gesture view.
        activity.onClick(v);
    }
}
