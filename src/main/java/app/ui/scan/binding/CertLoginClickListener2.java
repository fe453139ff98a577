package app.ui.scan.binding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.scan.CertLoginActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.CertLoginActivity_ViewBinding;

/**
 * Second debounced listener for CertLoginActivity; rapid repeats never reach doClick.
 */
public class CertLoginClickListener2 extends DebouncingOnClickListener {
  public final CertLoginActivity_ViewBinding binding;

  public final CertLoginActivity activity;

  public CertLoginClickListener2(CertLoginActivity_ViewBinding binding, CertLoginActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Same OnBtnClick as its sibling; the view tells them apart.
    activity.OnBtnClick(view);
  }
}
