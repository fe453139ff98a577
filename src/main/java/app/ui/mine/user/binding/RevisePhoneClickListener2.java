package app.ui.mine.user.binding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.user.RevisePhoneActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.user.RevisePhoneActivity_ViewBinding;

/**
 * Second debounced listener for RevisePhoneActivity; rapid repeat taps never reach doClick.
 */
public class RevisePhoneClickListener2 extends DebouncingOnClickListener {
  public final RevisePhoneActivity_ViewBinding binding;

  public final RevisePhoneActivity activity;

  public RevisePhoneClickListener2(RevisePhoneActivity_ViewBinding binding,
      RevisePhoneActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Same handler as its siblings; the passed view identifies the control.
    activity.onBtnClick(view);
  }
}
