/*
 * Connects UserGradeActivity's fields and click handling to the given source view and undoes this
 * on unbind. The constructor looks up each required view by id and casts it into the matching
 * activity field. It attaches listener objects to the upgrade row and the back button, each built
 * with this binding and the activity. unbind clears the activity's view fields and both listeners
 * so the views no longer reach the activity, and it may run only once.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.authentication;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.enterprise.cloud.shield.R;

import app.mine.di.authentication.UserGradeSeniorGradeClickListener;
import app.mine.di.authentication.UserGradeBackClickListener;

public class UserGradeActivity_ViewBinding implements Unbinder {
  public UserGradeActivity target;

  public View autoSeniorGradeView;

  public View backView;

  @UiThread
  public UserGradeActivity_ViewBinding(UserGradeActivity target, View source) {
    this.target = target;

    View view;
    target.ivSeniorGradeSel = Utils.findRequiredViewAsType(source, R.id.iv_senior_grade_sel, "field 'ivSeniorGradeSel'", ImageView.class);
    // The upgrade row is both a field and a click source, so it is found once, then cast for the
    // field and kept in autoSeniorGradeView for unbind.
    view = Utils.findRequiredView(source, R.id.auto_senior_grade, "field 'autoSeniorGrade' and method 'onClick'");
    target.autoSeniorGrade = Utils.castView(view, R.id.auto_senior_grade, "field 'autoSeniorGrade'", RelativeLayout.class);
    autoSeniorGradeView = view;
    view.setOnClickListener(new UserGradeSeniorGradeClickListener(this, target));
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    // The back button has no field on the activity, so it is looked up without a cast and held
    // here only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new UserGradeBackClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGradeActivity target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSeniorGradeSel = null;
    target.autoSeniorGrade = null;
    target.tvUserName = null;
    target.tvUserPhone = null;

    // Removing the listeners drops the references the views hold to this binding and the activity.
    autoSeniorGradeView.setOnClickListener(null);
    autoSeniorGradeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
