/*
 * Binds SignImgActivity's image view field and attaches click listener objects, each built with
 * this binding and the activity, to the back and sign buttons. unbind reverses both steps and
 * throws if called again.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.cert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.enterprise.cloud.shield.R;

import app.mine.di.cert.SignImgBackClickListener;
import app.mine.di.cert.SignImgSignButtonClickListener;

public class SignImgActivity_ViewBinding implements Unbinder {
  public SignImgActivity target;

  public View backView;

  public View signButtonView;

  @UiThread
  public SignImgActivity_ViewBinding(SignImgActivity target, View source) {
    this.target = target;

    View view;
    // The image view is the only field set on the activity. Both buttons are stored here only so
    // unbind can remove their listeners.
    target.ivSignImg = Utils.findRequiredViewAsType(source, R.id.iv_sign_img, "field 'ivSignImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
    backView = view;
    view.setOnClickListener(new SignImgBackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.sign_button, "method 'OnClick'");
    signButtonView = view;
    view.setOnClickListener(new SignImgSignButtonClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    SignImgActivity target = this.target;
    // The first unbind sets target to null, so any repeat call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSignImg = null;

    backView.setOnClickListener(null);
    backView = null;
    signButtonView.setOnClickListener(null);
    signButtonView = null;
  }
}
