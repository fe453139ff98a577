/*
 * Connects the seal OK button to the activity's OnBtnClick.
 */
package app.ui.scan.binding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.scan.CertSealActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.CertSealActivity_ViewBinding;

/**
 * Debounced click target for CertSealActivity's OK button (btn_push_ok); repeat taps are filtered
 * before doClick.
 */
public class CertSealPushOkClickListener extends DebouncingOnClickListener {
  public final CertSealActivity_ViewBinding binding;

  public final CertSealActivity activity;

  public CertSealPushOkClickListener(CertSealActivity_ViewBinding binding,
      CertSealActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * Because the debounce flag is static, an OK tap also blocks the back arrow, and every other
   * debounced view, until the re-enable posted on this view runs.
   */
  @Override
  public void doClick(View view) {
    // Passes the view so OnBtnClick can switch on the control.
    activity.OnBtnClick(view);
  }
}
