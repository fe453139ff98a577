/*
 * Wires the grade-up row on the user info screen to the activity's onClick.
 */
package app.ui.mine.user.binding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.user.UserInfoActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.user.UserInfoActivity_ViewBinding;

/**
 * Debounced listener for UserInfoActivity's grade-up row (ll_grade_up); repeat taps are filtered
 * before doClick.
 */
public class UserInfoGradeUpClickListener extends DebouncingOnClickListener {
  public final UserInfoActivity_ViewBinding binding;

  public final UserInfoActivity activity;

  public UserInfoGradeUpClickListener(UserInfoActivity_ViewBinding binding,
      UserInfoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * The base clears a flag shared with the icon, back and change-phone listeners before calling
   * this, so a burst across them all yields one onClick.
   */
  @Override
  public void doClick(View view) {
    // One onClick serves all four listeners, so the view must be passed.
    activity.onClick(view);
  }
}
