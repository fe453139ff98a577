/*
 * Connects the user icon to UserInfoActivity.onClick via a debounced listener.
 */
package app.ui.mine.user.binding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.user.UserInfoActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.user.UserInfoActivity_ViewBinding;

/**
 * Debounced listener for UserInfoActivity's icon (iv_icon); rapid repeat taps never reach doClick.
 */
public class UserInfoIconClickListener extends DebouncingOnClickListener {
  public final UserInfoActivity_ViewBinding binding;

  public final UserInfoActivity activity;

  /**
   * Keeps both references final and unchecked; the activity stays reachable as long as the icon's
   * listener is.
   */
  public UserInfoIconClickListener(UserInfoActivity_ViewBinding binding,
      UserInfoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * Called only from the base onClick, after it posts the re-enable.
   */
  @Override
  public void doClick(View view) {
    // Shares onClick with its siblings, which are told apart by view.
    activity.onClick(view);
  }
}
