/*
 * Connects the back arrow of the revise-phone screen to RevisePhoneActivity.onBtnClick.
 */
package app.ui.mine.user.binding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.user.RevisePhoneActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.user.RevisePhoneActivity_ViewBinding;

/**
 * Debounced listener for RevisePhoneActivity's back arrow (iv_back); rapid repeat taps never reach
 * doClick.
 */
public class RevisePhoneBackClickListener extends DebouncingOnClickListener {
  public final RevisePhoneActivity_ViewBinding binding;

  public final RevisePhoneActivity activity;

  /**
   * Stores both references as passed; a null activity fails only on the first click.
   */
  public RevisePhoneBackClickListener(RevisePhoneActivity_ViewBinding binding,
      RevisePhoneActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * Runs inside the base onClick on the UI thread, after the shared flag was cleared.
   */
  @Override
  public void doClick(View view) {
    // Same handler as its siblings; the passed view identifies the control.
    activity.onBtnClick(view);
  }
}
