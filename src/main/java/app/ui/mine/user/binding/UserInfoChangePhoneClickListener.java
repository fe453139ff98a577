/*
 * Routes the change-phone button's debounced clicks into UserInfoActivity.onClick.
 */
package app.ui.mine.user.binding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.user.UserInfoActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.user.UserInfoActivity_ViewBinding;

/**
 * Debounced listener for UserInfoActivity's change-phone button (bt_change_phone); the base class
 * drops repeated taps.
 */
public class UserInfoChangePhoneClickListener extends DebouncingOnClickListener {
  public final UserInfoActivity_ViewBinding binding;

  public final UserInfoActivity activity;

  /**
   * No null check: a null activity is accepted here and only throws when a click arrives.
   */
  public UserInfoChangePhoneClickListener(UserInfoActivity_ViewBinding binding,
      UserInfoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * Runs on the UI thread inside the base onClick, after the re-enable has been posted.
   */
  @Override
  public void doClick(View view) {
    // The passed view is what lets onClick pick the action.
    activity.onClick(view);
  }
}
