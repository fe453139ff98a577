/*
 * Connects FaceAuthActivity to its layout. The constructor assigns the four text views that show
 * the applicant details into the activity. It then attaches listeners to the back, face and next
 * buttons, each carrying this binding and the activity. unbind nulls those fields, detaches the
 * three listeners and refuses a second call.
 */
package com.ixnetia.enterprise.cloud.shield.ui.home;

import app.ui.wiring.home.FaceAuthBackClickListener;
import app.ui.wiring.home.FaceAuthFaceClickListener;
import app.ui.wiring.home.FaceAuthNextClickListener;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.enterprise.cloud.shield.R;

public class FaceAuthActivity_ViewBinding implements Unbinder {
  public FaceAuthActivity target;

  /**
   * The three button fields exist only so unbind can detach their listeners.
   */
  public View backButtonView;

  public View faceButtonView;

  public View nextButtonView;

  @UiThread
  public FaceAuthActivity_ViewBinding(final FaceAuthActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the layout lacks the view or it has
    // another type.
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.tvApplyType = Utils.findRequiredViewAsType(source, R.id.tv_apply_type, "field 'tvApplyType'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnClick'");
    backButtonView = view;
    view.setOnClickListener(new FaceAuthBackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_face, "method 'onBtnClick'");
    faceButtonView = view;
    view.setOnClickListener(new FaceAuthFaceClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onBtnClick'");
    nextButtonView = view;
    view.setOnClickListener(new FaceAuthNextClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceAuthActivity target = this.target;
    // Throws on a second call, since the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg = null;
    target.tvCompanyName = null;
    target.tvApplyType = null;
    target.tvUserName = null;

    // After this, button clicks no longer reach the activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    faceButtonView.setOnClickListener(null);
    faceButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
