/*
 * Fills ResetGestureActivity's two text fields and its code button from the layout. It also
 * attaches click listeners to the code button, the back icon and the next button, each holding
 * this binding and the activity. The clickable views are kept here so unbind can clear their
 * listeners. unbind also sets the activity's bound fields to null, and it can run only once: a
 * second call throws because target is already null.
 */
package com.ixnetia.enterprise.cloud.shield.ui.launch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.customview.ValidCodeButton;

import ui.launch.handlers.ResetGestureValidCodeClickListener;
import ui.launch.handlers.ResetGestureBackClickListener;
import ui.launch.handlers.ResetGestureNextClickListener;

public class ResetGestureActivity_ViewBinding implements Unbinder {
  public ResetGestureActivity target;

  public View validCodeView;

  public View backView;

  public View nextView;

  @UiThread
  public ResetGestureActivity_ViewBinding(final ResetGestureActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view is not an EditText. The quoted
    // text names the field in that error.
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    target.etValidCode = Utils.findRequiredViewAsType(source, R.id.et_valid_code, "field 'etValidCode'", EditText.class);
    // The same view is both the tvValidCode field and a click target, so it is found once and then
    // cast to ValidCodeButton.
    view = Utils.findRequiredView(source, R.id.tv_get_valid_code, "field 'tvValidCode' and method 'onBtnClick'");
    target.tvValidCode = Utils.castView(view, R.id.tv_get_valid_code, "field 'tvValidCode'", ValidCodeButton.class);
    validCodeView = view;
    view.setOnClickListener(new ResetGestureValidCodeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBtnClick'");
    backView = view;
    view.setOnClickListener(new ResetGestureBackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onBtnClick'");
    nextView = view;
    view.setOnClickListener(new ResetGestureNextClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and cleared before the rest runs, so a second call throws while
    // this call can still reach the activity's fields.
    ResetGestureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNum = null;
    target.etValidCode = null;
    target.tvValidCode = null;

    validCodeView.setOnClickListener(null);
    validCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
