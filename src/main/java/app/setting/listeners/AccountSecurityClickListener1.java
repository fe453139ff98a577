/*
 * Sends a click on an account security view to the activity's onItemClick, after the
 * DebouncingOnClickListener base has filtered out rapid repeat clicks.
 */
package app.setting.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.setting.AccountSecurityActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.setting.AccountSecurityActivity_ViewBinding;

public class AccountSecurityClickListener1 extends DebouncingOnClickListener {
  public final AccountSecurityActivity_ViewBinding binding;

  public final AccountSecurityActivity activity;

  public AccountSecurityClickListener1(AccountSecurityActivity_ViewBinding binding,
      AccountSecurityActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The clicked view is passed on unchanged, so one activity handler can tell several items
    // apart by the view.
    activity.onItemClick(view);
  }
}
