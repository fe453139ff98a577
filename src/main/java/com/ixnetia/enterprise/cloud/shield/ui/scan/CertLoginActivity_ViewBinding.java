/*
 * Connects CertLoginActivity's view fields and click listeners to the views under a source view,
 * and releases them again. The constructor stores the target, assigns tvPushMsg and btnPushOk, and
 * attaches listeners to the confirm button and the back image. unbind undoes each of these steps
 * and may run only once.
 */
package com.ixnetia.enterprise.cloud.shield.ui.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.enterprise.cloud.shield.R;

import app.ui.scan.binding.CertLoginPushOkClickListener;
import app.ui.scan.binding.CertLoginBackClickListener;

public class CertLoginActivity_ViewBinding implements Unbinder {
  public CertLoginActivity target;

  public View pushOkView;
  public View backView;

  /**
   * Each lookup throws if its id is missing from source, and the description string is used in
   * that failure message.
   */
  @UiThread
  public CertLoginActivity_ViewBinding(CertLoginActivity target, View source) {
    this.target = target;

    target.tvPushMsg = Utils.findRequiredViewAsType(source, R.id.tv_push_msg, "field 'tvPushMsg'", TextView.class);
    // The confirm button serves both as a field and as a click source, so it is found once and
    // then cast to Button.
    View view = Utils.findRequiredView(source, R.id.btn_push_ok, "field 'btnPushOk' and method 'OnBtnClick'");
    target.btnPushOk = Utils.castView(view, R.id.btn_push_ok, "field 'btnPushOk'", Button.class);
    pushOkView = view;
    view.setOnClickListener(new CertLoginPushOkClickListener(this, target));
    // The back image has no field, only a listener; backView keeps it so that unbind can detach
    // that listener.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'OnBtnClick'");
    backView = view;
    view.setOnClickListener(new CertLoginBackClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    CertLoginActivity target = this.target;
    // Because target is nulled below, a second unbind call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPushMsg = null;
    target.btnPushOk = null;

    // Removing the listeners means the views no longer refer to this binding or to the activity.
    pushOkView.setOnClickListener(null);
    pushOkView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
