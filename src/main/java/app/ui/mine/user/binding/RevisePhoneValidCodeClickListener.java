/*
 * Wires the validation-code button of the revise-phone screen to the activity's onBtnClick.
 */
package app.ui.mine.user.binding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.user.RevisePhoneActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.user.RevisePhoneActivity_ViewBinding;

/**
 * Debounced click target for RevisePhoneActivity's validation-code button (tv_valid_code); the base
 * class filters repeat taps before doClick.
 */
public class RevisePhoneValidCodeClickListener extends DebouncingOnClickListener {
  public final RevisePhoneActivity_ViewBinding binding;

  public final RevisePhoneActivity activity;

  /**
   * Stores the activity reference as given, unchecked, and keeps it reachable for as long as the
   * listener lives.
   */
  public RevisePhoneValidCodeClickListener(RevisePhoneActivity_ViewBinding binding,
      RevisePhoneActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * Called synchronously from the base onClick; if onBtnClick throws, the re-enable is already
   * posted, so the button works again afterwards.
   */
  @Override
  public void doClick(View view) {
    // Shares onBtnClick with the other listeners, which tells them apart by view.
    activity.onBtnClick(view);
  }
}
