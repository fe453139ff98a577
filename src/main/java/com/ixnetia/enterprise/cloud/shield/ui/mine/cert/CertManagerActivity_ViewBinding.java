/*
 * Binds CertManagerActivity to the given source view. The fingerprint switch becomes the
 * activity's switchFingerprint field and gets both a click listener and a touch listener. The back
 * button, the five option rows and the fingerprint row each get a click listener object built with
 * this binding and the activity. Each view given a listener is kept in its own field so unbind can
 * detach exactly what was attached, including the touch listener, and then null the references.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.cert;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.enterprise.cloud.shield.R;

import app.mine.di.cert.CertManagerBackClickListener;
import app.mine.di.cert.CertManagerGetCertClickListener;
import app.mine.di.cert.CertManagerSignImgClickListener;
import app.mine.di.cert.CertManagerPkCacheClickListener;
import app.mine.di.cert.CertManagerResetPinClickListener;
import app.mine.di.cert.CertManagerModifyPinClickListener;
import app.mine.di.cert.CertManagerFingerprintSwitchClickListener;
import app.mine.di.cert.CertManagerFingerprintItemClickListener;
import app.mine.di.cert.CertManagerItemTouchListener;

public class CertManagerActivity_ViewBinding implements Unbinder {
  public CertManagerActivity target;

  public View fingerprintSwitchView;

  public View backView;

  public View firstOptionView;

  public View secondOptionView;

  public View thirdOptionView;

  public View fourthOptionView;

  public View fifthOptionView;

  public View fingerprintItemView;

  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public CertManagerActivity_ViewBinding(CertManagerActivity target, View source) {
    this.target = target;

    View view;
    // The switch is looked up once and used for the field and both listeners. A missing id fails
    // here with a message naming all three uses.
    view = Utils.findRequiredView(source, R.id.switch_fingerprint, "field 'switchFingerprint', method 'onItemClick', and method 'onItemTouch'");
    target.switchFingerprint = Utils.castView(view, R.id.switch_fingerprint, "field 'switchFingerprint'", Switch.class);
    fingerprintSwitchView = view;
    view.setOnClickListener(new CertManagerFingerprintSwitchClickListener(this, target));
    view.setOnTouchListener(new CertManagerItemTouchListener(this, target));
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new CertManagerBackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.first_option, "method 'onClick'");
    firstOptionView = view;
    view.setOnClickListener(new CertManagerGetCertClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.second_option, "method 'onClick'");
    secondOptionView = view;
    view.setOnClickListener(new CertManagerSignImgClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.third_option, "method 'onClick'");
    thirdOptionView = view;
    view.setOnClickListener(new CertManagerPkCacheClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.fourth_option, "method 'onClick'");
    fourthOptionView = view;
    view.setOnClickListener(new CertManagerResetPinClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.fifth_option, "method 'onClick'");
    fifthOptionView = view;
    view.setOnClickListener(new CertManagerModifyPinClickListener(this, target));
    // The fingerprint row is a separate view from the switch and keeps its own field, so its
    // listener can be removed on its own.
    view = Utils.findRequiredView(source, R.id.fingerprint_item, "method 'onItemClick'");
    fingerprintItemView = view;
    view.setOnClickListener(new CertManagerFingerprintItemClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    CertManagerActivity target = this.target;
    // Calling unbind twice throws here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchFingerprint = null;

    fingerprintSwitchView.setOnClickListener(null);
    // The touch listener is removed as well; otherwise the switch would still reach this binding
    // and the activity through it.
    fingerprintSwitchView.setOnTouchListener(null);
    fingerprintSwitchView = null;
    backView.setOnClickListener(null);
    backView = null;
    firstOptionView.setOnClickListener(null);
    firstOptionView = null;
    secondOptionView.setOnClickListener(null);
    secondOptionView = null;
    thirdOptionView.setOnClickListener(null);
    thirdOptionView = null;
    fourthOptionView.setOnClickListener(null);
    fourthOptionView = null;
    fifthOptionView.setOnClickListener(null);
    fifthOptionView = null;
    fingerprintItemView.setOnClickListener(null);
    fingerprintItemView = null;
  }
}
