/*
 * Routes CertSignActivity's back arrow into its shared OnBtnClick.
 */
package app.ui.scan.binding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.scan.CertSignActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.CertSignActivity_ViewBinding;

/**
 * Debounced listener for CertSignActivity's back arrow (img_back); rapid repeats are dropped.
 */
public class CertSignBackClickListener extends DebouncingOnClickListener {
  public final CertSignActivity_ViewBinding binding;

  public final CertSignActivity activity;

  /**
   * References are stored as passed; a null activity throws only when a click is let through.
   */
  public CertSignBackClickListener(CertSignActivity_ViewBinding binding,
      CertSignActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * Called synchronously on the UI thread from the base onClick.
   */
  @Override
  public void doClick(View view) {
    // Same OnBtnClick as its sibling; the view tells them apart.
    activity.OnBtnClick(view);
  }
}
