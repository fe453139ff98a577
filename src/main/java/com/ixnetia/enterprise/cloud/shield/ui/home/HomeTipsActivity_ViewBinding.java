/*
 * ButterKnife binding for HomeTipsActivity. It sets lvHomeTips and puts click listeners on the
 * back and confirm views. Both views are kept in fields so unbind can remove the listeners later.
 */
package com.ixnetia.enterprise.cloud.shield.ui.home;

import app.ui.wiring.home.HomeTipsBackClickListener;
import app.ui.wiring.home.HomeTipsConfirmClickListener;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.enterprise.cloud.shield.R;

public class HomeTipsActivity_ViewBinding implements Unbinder {
  public HomeTipsActivity target;

  public View viewBack;

  public View viewConfirm;

  @UiThread
  public HomeTipsActivity_ViewBinding(final HomeTipsActivity target, View source) {
    this.target = target;

    View view;
    target.lvHomeTips = Utils.findRequiredViewAsType(source, R.id.lv_home_tips, "field 'lvHomeTips'", ListView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBtnClick'");
    viewBack = view;
    view.setOnClickListener(new HomeTipsBackClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onBtnClick'");
    viewConfirm = view;
    view.setOnClickListener(new HomeTipsConfirmClickListener(this,target));
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTipsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvHomeTips = null;

    // Each listener is removed before its view reference is dropped. A second unbind throws before
    // reaching this point.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
