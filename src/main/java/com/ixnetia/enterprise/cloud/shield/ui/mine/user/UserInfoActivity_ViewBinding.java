/*
 * Connects UserInfoActivity to its layout. The constructor assigns the phone and grade text views
 * and attaches one listener class to each of the four clickable views. Each of those views is kept
 * in a field so unbind can detach its listener. unbind may run only once; it nulls target first
 * and then clears the fields and listeners.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.enterprise.cloud.shield.R;

import app.ui.mine.user.binding.UserInfoBackClickListener;
import app.ui.mine.user.binding.UserInfoIconClickListener;
import app.ui.mine.user.binding.UserInfoGradeUpClickListener;
import app.ui.mine.user.binding.UserInfoChangePhoneClickListener;

public class UserInfoActivity_ViewBinding implements Unbinder {
  public UserInfoActivity target;

  public View backView;

  public View iconView;

  public View gradeUpView;

  public View changePhoneView;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new UserInfoBackClickListener(this, target));
    // iv_icon gets its own listener like the other three views, and unbind removes it the same
    // way.
    view = Utils.findRequiredView(source, R.id.iv_icon, "method 'onClick'");
    iconView = view;
    view.setOnClickListener(new UserInfoIconClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_grade_up, "method 'onClick'");
    gradeUpView = view;
    view.setOnClickListener(new UserInfoGradeUpClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.bt_change_phone, "method 'onClick'");
    changePhoneView = view;
    view.setOnClickListener(new UserInfoChangePhoneClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A repeated unbind fails here, before any of the already-nulled views can be touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.tvGrade = null;

    backView.setOnClickListener(null);
    backView = null;
    iconView.setOnClickListener(null);
    iconView = null;
    gradeUpView.setOnClickListener(null);
    gradeUpView = null;
    changePhoneView.setOnClickListener(null);
    changePhoneView = null;
  }
}
