/*
 * Connects CertLoginActivity's back arrow to its OnBtnClick handler.
 */
package app.ui.scan.binding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.scan.CertLoginActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.CertLoginActivity_ViewBinding;

/**
 * Debounced listener for CertLoginActivity's back arrow (img_back); rapid repeats never reach
 * doClick.
 */
public class CertLoginBackClickListener extends DebouncingOnClickListener {
  public final CertLoginActivity_ViewBinding binding;

  public final CertLoginActivity activity;

  /**
   * Stores the references without checks; a null activity fails only once a click gets through.
   */
  public CertLoginBackClickListener(CertLoginActivity_ViewBinding binding,
      CertLoginActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * Invoked synchronously by the base onClick on the UI thread, after the shared flag is cleared.
   */
  @Override
  public void doClick(View view) {
    // Same OnBtnClick as its sibling; the view tells them apart.
    activity.OnBtnClick(view);
  }
}
