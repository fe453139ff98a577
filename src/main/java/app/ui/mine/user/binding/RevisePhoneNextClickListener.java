/*
 * Links the revise-phone next button to the activity's onBtnClick.
 */
package app.ui.mine.user.binding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.user.RevisePhoneActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.user.RevisePhoneActivity_ViewBinding;

/**
 * Debounced listener for RevisePhoneActivity's next button (bt_next); repeat taps are dropped by
 * the base class.
 */
public class RevisePhoneNextClickListener extends DebouncingOnClickListener {
  public final RevisePhoneActivity_ViewBinding binding;

  public final RevisePhoneActivity activity;

  /**
   * Both fields are final, so one listener always targets the activity it was built for.
   */
  public RevisePhoneNextClickListener(RevisePhoneActivity_ViewBinding binding,
      RevisePhoneActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * The static flag in the base means a next tap also locks out the back and code buttons until
   * the posted re-enable runs.
   */
  @Override
  public void doClick(View view) {
    // onBtnClick receives the view so one method serves every bound control.
    activity.onBtnClick(view);
  }
}
