/*
 * Connects the user info screen's back arrow to UserInfoActivity.onClick.
 */
package app.ui.mine.user.binding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.user.UserInfoActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.user.UserInfoActivity_ViewBinding;

/**
 * Debounced click target for UserInfoActivity's back arrow (iv_back); the base class drops repeat
 * taps before doClick.
 */
public class UserInfoBackClickListener extends DebouncingOnClickListener {
  public final UserInfoActivity_ViewBinding binding;

  public final UserInfoActivity activity;

  public UserInfoBackClickListener(UserInfoActivity_ViewBinding binding,
      UserInfoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * Reached only while the base's static flag is set; a tap on any other debounced view in the
   * same frame is dropped along with repeats of this one.
   */
  @Override
  public void doClick(View view) {
    // Forwards the view so onClick can switch on which control fired.
    activity.onClick(view);
  }
}
