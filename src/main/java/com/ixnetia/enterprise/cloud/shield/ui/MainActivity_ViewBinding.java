/*
 * Connects MainActivity to its layout. The constructor looks up the required views and assigns
 * them into the activity's fields. It then attaches click listeners to the home tab, the mine tab
 * and the scan button, each holding this binding and the activity. The three view fields keep
 * those clickable views so that unbind can detach their listeners and drop every reference.
 */
package com.ixnetia.enterprise.cloud.shield.ui;

import app.ui.wiring.MainButtonClickListener;
import app.ui.wiring.MainHomeTabClickListener;
import app.ui.wiring.MainMineTabClickListener;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.enterprise.cloud.shield.R;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public View homeTabView;

  public View mineTabView;

  public View scanButtonView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the layout lacks the view or it has
    // another type.
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", ImageView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'ivMine'", ImageView.class);
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMine'", TextView.class);
    // The tab views keep their own listeners even though both map to onTabClick.
    view = Utils.findRequiredView(source, R.id.rl_home, "method 'onTabClick'");
    homeTabView = view;
    view.setOnClickListener(new MainHomeTabClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.rl_mine, "method 'onTabClick'");
    mineTabView = view;
    view.setOnClickListener(new MainMineTabClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'onBtnClick'");
    scanButtonView = view;
    view.setOnClickListener(new MainButtonClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHome = null;
    target.tvHome = null;
    target.ivMine = null;
    target.tvMine = null;

    // Detaching listeners stops later clicks from reaching the activity after unbinding.
    homeTabView.setOnClickListener(null);
    homeTabView = null;
    mineTabView.setOnClickListener(null);
    mineTabView = null;
    scanButtonView.setOnClickListener(null);
    scanButtonView = null;
  }
}
