/*
 * Sends a click on a gesture password view to the activity's onClick, after the
 * DebouncingOnClickListener base has dropped rapid repeat clicks.
 */
package app.setting.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.setting.SetGesturePwdActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.setting.SetGesturePwdActivity_ViewBinding;

public class SetGesturePwdClickListener2 extends DebouncingOnClickListener {
  public final SetGesturePwdActivity_ViewBinding binding;

  public final SetGesturePwdActivity activity;

  public SetGesturePwdClickListener2(SetGesturePwdActivity_ViewBinding binding,
      SetGesturePwdActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The clicked view is handed over as is, so the activity's single onClick can branch on which
    // view was pressed.
    activity.onClick(view);
  }
}
