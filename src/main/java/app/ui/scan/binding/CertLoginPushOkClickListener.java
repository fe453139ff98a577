/*
 * Routes the cert login OK button into CertLoginActivity.OnBtnClick with debouncing.
 */
package app.ui.scan.binding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.scan.CertLoginActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.CertLoginActivity_ViewBinding;

/**
 * Debounced click target for CertLoginActivity's OK button (btn_push_ok); repeat taps are dropped
 * before doClick.
 */
public class CertLoginPushOkClickListener extends DebouncingOnClickListener {
  public final CertLoginActivity_ViewBinding binding;

  public final CertLoginActivity activity;

  public CertLoginPushOkClickListener(CertLoginActivity_ViewBinding binding,
      CertLoginActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * A quick back tap right after OK is dropped too, because the base's flag is static and shared
   * by both listeners until the posted re-enable runs.
   */
  @Override
  public void doClick(View view) {
    // Forwards the view so OnBtnClick can branch on the control.
    activity.OnBtnClick(view);
  }
}
