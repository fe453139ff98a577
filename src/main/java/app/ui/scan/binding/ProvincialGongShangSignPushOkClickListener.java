/*
 * Routes the provincial sign screen's OK button into the activity's OnBtnClick.
 */
package app.ui.scan.binding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.scan.ProvincialGongShangSignActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.ProvincialGongShangSignActivity_ViewBinding;

/**
 * Debounced click target for ProvincialGongShangSignActivity's OK button (btn_push_ok); the base
 * class drops repeat taps before doClick.
 */
public class ProvincialGongShangSignPushOkClickListener extends DebouncingOnClickListener {
  public final ProvincialGongShangSignActivity_ViewBinding binding;

  public final ProvincialGongShangSignActivity activity;

  /**
   * Fields are final and unchecked; the activity stays reachable for as long as this listener is.
   */
  public ProvincialGongShangSignPushOkClickListener(
      ProvincialGongShangSignActivity_ViewBinding binding, ProvincialGongShangSignActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * The base's static flag means an OK tap also blocks the back button until the posted re-enable
   * runs.
   */
  @Override
  public void doClick(View view) {
    // Passes the view so OnBtnClick can tell which control fired.
    activity.OnBtnClick(view);
  }
}
