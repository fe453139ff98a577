/*
 * ButterKnife binding for HomeFragment. The constructor finds both GridViews in the inflated
 * layout and stores them in the fragment, throwing if an id is missing; unbind nulls them again.
 */
package com.ixnetia.enterprise.cloud.shield.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.enterprise.cloud.shield.R;

public class HomeFragment_ViewBinding implements Unbinder {
  public HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.gridView1 = Utils.findRequiredViewAsType(source, R.id.gridView_1, "field 'gridView1'", GridView.class);
    target.gridView2 = Utils.findRequiredViewAsType(source, R.id.gridView_2, "field 'gridView2'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // After the first unbind, target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView1 = null;
    target.gridView2 = null;
  }
}
