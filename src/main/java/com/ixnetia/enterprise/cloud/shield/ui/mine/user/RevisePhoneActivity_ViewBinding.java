/*
 * Connects RevisePhoneActivity to its layout. The constructor assigns the two text fields and the
 * countdown button, and attaches a separate listener class to each of the three clickable views.
 * It keeps each clickable view in a field so unbind can detach its listener. unbind clears the
 * activity's fields and listeners and refuses to run a second time.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.customview.ValidCodeButton;

import app.ui.mine.user.binding.RevisePhoneValidCodeClickListener;
import app.ui.mine.user.binding.RevisePhoneBackClickListener;
import app.ui.mine.user.binding.RevisePhoneNextClickListener;

public class RevisePhoneActivity_ViewBinding implements Unbinder {
  public RevisePhoneActivity target;

  public View validCodeView;

  public View backView;

  public View nextView;

  @UiThread
  public RevisePhoneActivity_ViewBinding(final RevisePhoneActivity target, View source) {
    this.target = target;

    View view;
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    target.etValidCode = Utils.findRequiredViewAsType(source, R.id.et_valid_code, "field 'etValidCode'", EditText.class);
    // This view is both a bound field and a click target, so it is found once, cast to
    // ValidCodeButton for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_valid_code, "field 'tvValidCode' and method 'onBtnClick'");
    target.tvValidCode = Utils.castView(view, R.id.tv_valid_code, "field 'tvValidCode'", ValidCodeButton.class);
    validCodeView = view;
    view.setOnClickListener(new RevisePhoneValidCodeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBtnClick'");
    backView = view;
    view.setOnClickListener(new RevisePhoneBackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'onBtnClick'");
    nextView = view;
    view.setOnClickListener(new RevisePhoneNextClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    RevisePhoneActivity target = this.target;
    // target is nulled before anything else is cleared, so a repeated call hits this check instead
    // of a NullPointerException on the released views.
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
