/*
 * Wires SetGesturePwdActivity's layout into its fields and its onClick handler. Six views are
 * assigned to activity fields, and the confirm button, forget link, reset link and back button
 * each forward clicks to onClick. Views that get a listener are also stored here so unbind can
 * remove the listener and drop every reference; unbind can be called only once.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.customview.LocusPwdView;

public class SetGesturePwdActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second call sees null and throws.
   */
  public SetGesturePwdActivity target;

  /**
   * Kept only to detach listeners in unbind.
   */
  public View viewBtnConfirm;

  public View viewTvForget;

  public View viewTvReset;

  public View viewBack;

  @UiThread
  public SetGesturePwdActivity_ViewBinding(final SetGesturePwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both looks up and casts, throwing if the id is absent or the view has
    // another type.
    target.topBarTitle = Utils.findRequiredViewAsType(source, R.id.top_bar_title, "field 'topBarTitle'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.textView_tip, "field 'tvTip'", TextView.class);
    target.locusview = Utils.findRequiredViewAsType(source, R.id.locusview, "field 'locusview'", LocusPwdView.class);
    // btn_confirm and tv_forget are both fields and click sources, so each is found once, cast
    // into its field and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llOperation = Utils.findRequiredViewAsType(source, R.id.ll_operation, "field 'llOperation'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_forget, "field 'tvForget' and method 'onClick'");
    target.tvForget = Utils.castView(view, R.id.tv_forget, "field 'tvForget'", TextView.class);
    viewTvForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_reset and back only forward clicks and have no activity field.
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onClick'");
    viewTvReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before anything else makes a repeat unbind throw instead of using the
    // already nulled view fields.
    SetGesturePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitle = null;
    target.tvTip = null;
    target.locusview = null;
    target.btnConfirm = null;
    target.llOperation = null;
    target.tvForget = null;

    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewTvForget.setOnClickListener(null);
    viewTvForget = null;
    viewTvReset.setOnClickListener(null);
    viewTvReset = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
