/*
 * Attaches SettingActivity's version label to its field and routes clicks from the account,
 * update, hotline and back views to onItemClick. Each clickable view is remembered so unbind can
 * clear its listener, and unbind throws if called twice.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnetia.enterprise.cloud.shield.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind so a second unbind is detected.
   */
  public SettingActivity target;

  public View viewItemAccount;

  public View viewItemUpdate;

  public View viewItemHotline;

  public View viewBack;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // versionName is the only field assigned; the other views just forward clicks.
    target.versionName = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'versionName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_account, "method 'onItemClick'");
    viewItemAccount = view;
    // Debounced so a quick double tap calls onItemClick once, for example starting a single update
    // check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_update, "method 'onItemClick'");
    viewItemUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_hotline, "method 'onItemClick'");
    viewItemHotline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onItemClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Guards against a double unbind, since target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionName = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the destroyed activity.
    viewItemAccount.setOnClickListener(null);
    viewItemAccount = null;
    viewItemUpdate.setOnClickListener(null);
    viewItemUpdate = null;
    viewItemHotline.setOnClickListener(null);
    viewItemHotline = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
