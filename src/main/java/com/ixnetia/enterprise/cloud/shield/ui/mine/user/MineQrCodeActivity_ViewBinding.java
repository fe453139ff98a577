/*
 * Connects MineQrCodeActivity to its inflated layout. The constructor assigns the required image
 * view to the activity and puts a MineQrCodeClickListener on the back view, keeping that view so
 * unbind can detach the listener. unbind nulls target first, so a second call fails fast instead
 * of clearing twice.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.enterprise.cloud.shield.R;

import app.ui.mine.user.binding.MineQrCodeClickListener;

public class MineQrCodeActivity_ViewBinding implements Unbinder {
  public MineQrCodeActivity target;

  public View backView;

  @UiThread
  public MineQrCodeActivity_ViewBinding(final MineQrCodeActivity target, View source) {
    this.target = target;

    View view;
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new MineQrCodeClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    MineQrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQrCode = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
