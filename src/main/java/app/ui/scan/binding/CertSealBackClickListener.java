/*
 * Wires the seal screen's back arrow to CertSealActivity.OnBtnClick.
 */
package app.ui.scan.binding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.scan.CertSealActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.CertSealActivity_ViewBinding;

/**
 * Debounced listener for CertSealActivity's back arrow (img_back); rapid repeat taps are dropped.
 */
public class CertSealBackClickListener extends DebouncingOnClickListener {
  public final CertSealActivity_ViewBinding binding;

  public final CertSealActivity activity;

  /**
   * Both fields are assigned once, unchecked.
   */
  public CertSealBackClickListener(CertSealActivity_ViewBinding binding,
      CertSealActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * Runs inside the base onClick once it has cleared the shared flag and posted its re-enable; if
   * OnBtnClick throws, clicks are still re-enabled.
   */
  @Override
  public void doClick(View view) {
    // Shares OnBtnClick with its sibling; the view identifies the source.
    activity.OnBtnClick(view);
  }
}
