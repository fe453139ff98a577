/*
 * Fills ValidateGestureActivity's pattern view and status text from the layout. It attaches a
 * click listener, holding this binding and the activity, to the forgot link. unbind clears those
 * fields and the listener, and a second call throws because target is already null.
 */
package com.ixnetia.enterprise.cloud.shield.ui.launch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.customview.LocusPwdView;

import ui.launch.handlers.ValidateGestureClickListener;

public class ValidateGestureActivity_ViewBinding implements Unbinder {
  public ValidateGestureActivity target;

  public View forgotView;

  @UiThread
  public ValidateGestureActivity_ViewBinding(final ValidateGestureActivity target, View source) {
    this.target = target;

    View view;
    target.locusview = Utils.findRequiredViewAsType(source, R.id.locusview, "field 'locusview'", LocusPwdView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // Only the forgot link needs a click listener. The pattern view reports through the
    // OnCompleteListener set in setupLocusView.
    view = Utils.findRequiredView(source, R.id.tv_forgot, "method 'onClick'");
    forgotView = view;
    view.setOnClickListener(new ValidateGestureClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ValidateGestureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locusview = null;
    target.tvStatus = null;

    forgotView.setOnClickListener(null);
    forgotView = null;
  }
}
