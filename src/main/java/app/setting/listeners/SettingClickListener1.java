/*
 * Sends a click on a settings view to the activity's onItemClick once the
 * DebouncingOnClickListener base has let it through.
 */
package app.setting.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.setting.SettingActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.setting.SettingActivity_ViewBinding;

public class SettingClickListener1 extends DebouncingOnClickListener {
  public final SettingActivity_ViewBinding binding;

  public final SettingActivity activity;

  public SettingClickListener1(SettingActivity_ViewBinding binding, SettingActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The same handler serves every settings item, so the clicked view is what tells them apart.
    activity.onItemClick(view);
  }
}
