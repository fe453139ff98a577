/*
 * Passes each touch event on an account security view straight to the activity's onItemTouch, with
 * no debouncing.
 */
package app.setting.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.ixnetia.enterprise.cloud.shield.ui.mine.setting.AccountSecurityActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.setting.AccountSecurityActivity_ViewBinding;

public class AccountSecurityTouchListener2 implements View.OnTouchListener {
  public final AccountSecurityActivity_ViewBinding binding;

  public final AccountSecurityActivity activity;

  public AccountSecurityTouchListener2(AccountSecurityActivity_ViewBinding binding,
      AccountSecurityActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // The activity's answer is returned as is: true tells Android the touch was consumed, while
    // false lets the event go on to the view's other handling, such as clicks.
    return activity.onItemTouch(view, event);
  }
}
