/*
 * Looks up the verify button and the gesture link in LoginAppActivity's layout and gives each a
 * click listener that holds both this binding and the activity. The views are kept so that unbind
 * can detach the listeners. unbind may run only once: a second call throws, because target is
 * already null.
 */
package com.ixnetia.enterprise.cloud.shield.ui.launch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.enterprise.cloud.shield.R;

import ui.launch.handlers.LoginAppVerifyClickListener;
import ui.launch.handlers.LoginAppGestureClickListener;

public class LoginAppActivity_ViewBinding implements Unbinder {
  public LoginAppActivity target;

  public View verifyButton;

  public View gestureView;

  @UiThread
  public LoginAppActivity_ViewBinding(final LoginAppActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not in the layout, and the quoted text names the click
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_verify, "method 'onClick'");
    verifyButton = view;
    view.setOnClickListener(new LoginAppVerifyClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_gesture, "method 'onClick'");
    gestureView = view;
    view.setOnClickListener(new LoginAppGestureClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the views' references to the listener objects, which hold the
    // activity.
    verifyButton.setOnClickListener(null);
    verifyButton = null;
    gestureView.setOnClickListener(null);
    gestureView = null;
  }
}
