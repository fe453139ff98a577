/*
 * Debounced click listener that hands each accepted click on the gesture view to the login
 * activity's onClick; it keeps the view binding and the activity, and forwards only to the
 * activity.
 */
package ui.launch.handlers;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.launch.LoginAppActivity;
import com.ixnetia.enterprise.cloud.shield.ui.launch.LoginAppActivity_ViewBinding;

/**
 * The gesture view (tv_gesture), with the same debounced behaviour. It also routes to onClick,
 * which must tell the views apart by the view it receives.
 */
public class LoginAppGestureClickListener extends DebouncingOnClickListener {
    public final LoginAppActivity_ViewBinding binding;
    public final LoginAppActivity activity;
    public LoginAppGestureClickListener(LoginAppActivity_ViewBinding loginAppActivityViewBinding, LoginAppActivity loginAppActivity) {
        this.binding = loginAppActivityViewBinding;
        this.activity = loginAppActivity;
    }

    @Override
    public void doClick(View v) {
        // Runs only when Butter Knife's debounce lets the click through; v is the tapped view
        // itself.
        activity.onClick(v);
    }
}
