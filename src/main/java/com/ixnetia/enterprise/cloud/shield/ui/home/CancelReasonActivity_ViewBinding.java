/*
 * Connects CancelReasonActivity to its layout. The constructor assigns the reason field and the
 * counter into the activity. It then attaches listeners to the back and submit buttons that carry
 * this binding and the activity. unbind nulls those fields, detaches both listeners and can run
 * only once.
 */
package com.ixnetia.enterprise.cloud.shield.ui.home;

import app.ui.wiring.home.CancelReasonBackClickListener;
import app.ui.wiring.home.CancelReasonSubmitClickListener;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.enterprise.cloud.shield.R;

public class CancelReasonActivity_ViewBinding implements Unbinder {
  public CancelReasonActivity target;

  /**
   * Kept so unbind can detach this button's listener.
   */
  public View backButtonView;

  public View submitButtonView;

  @UiThread
  public CancelReasonActivity_ViewBinding(final CancelReasonActivity target, View source) {
    this.target = target;

    View view;
    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
    target.tvWordNum = Utils.findRequiredViewAsType(source, R.id.tv_word_num, "field 'tvWordNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnClick'");
    backButtonView = view;
    view.setOnClickListener(new CancelReasonBackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onBtnClick'");
    submitButtonView = view;
    view.setOnClickListener(new CancelReasonSubmitClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelReasonActivity target = this.target;
    // Throws on a second call, since the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etReason = null;
    target.tvWordNum = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
