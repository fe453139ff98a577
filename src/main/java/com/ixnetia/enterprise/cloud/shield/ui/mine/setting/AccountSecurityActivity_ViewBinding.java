/*
 * Connects AccountSecurityActivity's layout to its fields and handlers. The two Switch views are
 * looked up, cast and assigned to the activity, and every tappable view (both switches, back, and
 * three rows) forwards clicks to onItemClick. The switches also forward touch events to
 * onItemTouch, so drag moves can be consumed there. Each looked-up view is kept in a field so
 * unbind can later detach its listeners; the constructor needs an inflated layout containing all
 * these ids, and unbind may be called only once.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.setting;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnetia.enterprise.cloud.shield.R;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target is how a second unbind call is detected.
   */
  public AccountSecurityActivity target;

  /**
   * Views held only so their listeners can be removed in unbind.
   */
  public View viewSwitchGesture;

  public View viewSwitchFingerprint;

  public View viewBack;

  public View viewItemGesture;

  public View viewItemGestureReset;

  public View viewItemFingerprint;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the affected
    // bindings in that error.
    view = Utils.findRequiredView(source, R.id.switch_gesture, "field 'switchGesture', method 'onItemClick', and method 'onItemTouch'");
    target.switchGesture = Utils.castView(view, R.id.switch_gesture, "field 'switchGesture'", Switch.class);
    viewSwitchGesture = view;
    // The debouncing listener lets a rapid double tap reach onItemClick only once, so one tap
    // launches one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    // A true return from onItemTouch consumes the event, which is how ACTION_MOVE is kept from
    // dragging the switch thumb.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onItemTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_fingerprint, "field 'switchFingerprint', method 'onItemClick', and method 'onItemTouch'");
    target.switchFingerprint = Utils.castView(view, R.id.switch_fingerprint, "field 'switchFingerprint'", Switch.class);
    viewSwitchFingerprint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onItemTouch(v, event);
      }
    });
    // The back button and the rows only need click forwarding; they are not assigned to activity
    // fields.
    view = Utils.findRequiredView(source, R.id.back, "method 'onItemClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_gesture, "method 'onItemClick'");
    viewItemGesture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_gesture_reset, "method 'onItemClick'");
    viewItemGestureReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_fingerprint, "method 'onItemClick'");
    viewItemFingerprint = view;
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
    // target is copied and cleared first so a repeat call fails with IllegalStateException instead
    // of touching nulled views.
    AccountSecurityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchGesture = null;
    target.switchFingerprint = null;

    // Both listener kinds are removed from the switches because both were set.
    viewSwitchGesture.setOnClickListener(null);
    viewSwitchGesture.setOnTouchListener(null);
    viewSwitchGesture = null;
    viewSwitchFingerprint.setOnClickListener(null);
    viewSwitchFingerprint.setOnTouchListener(null);
    viewSwitchFingerprint = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewItemGesture.setOnClickListener(null);
    viewItemGesture = null;
    viewItemGestureReset.setOnClickListener(null);
    viewItemGestureReset = null;
    viewItemFingerprint.setOnClickListener(null);
    viewItemFingerprint = null;
  }
}
