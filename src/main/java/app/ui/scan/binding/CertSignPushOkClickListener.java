/*
 * Wires the sign screen's OK button to CertSignActivity.OnBtnClick.
 */
package app.ui.scan.binding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.scan.CertSignActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.CertSignActivity_ViewBinding;

/**
 * Debounced click target for CertSignActivity's OK button (btn_push_ok); repeat taps never reach
 * doClick.
 */
public class CertSignPushOkClickListener extends DebouncingOnClickListener {
  public final CertSignActivity_ViewBinding binding;

  public final CertSignActivity activity;

  /**
   * Both fields are final, set once here.
   */
  public CertSignPushOkClickListener(CertSignActivity_ViewBinding binding,
      CertSignActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * Reached only while the base's static flag is set; repeat OK taps and a back tap in the same
   * frame are all dropped before this point.
   */
  @Override
  public void doClick(View view) {
    // Forwards the view so OnBtnClick can branch on the control.
    activity.OnBtnClick(view);
  }
}
