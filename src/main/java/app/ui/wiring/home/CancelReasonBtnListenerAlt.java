package app.ui.wiring.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.home.CancelReasonActivity;
import com.ixnetia.enterprise.cloud.shield.ui.home.CancelReasonActivity_ViewBinding;

/**
 * Second binding to the same handler, with the same debounce shared across all debounced
 * listeners.
 */
public class CancelReasonBtnListenerAlt extends DebouncingOnClickListener {
  public final CancelReasonActivity_ViewBinding binding;
  public final CancelReasonActivity activity;
  public CancelReasonBtnListenerAlt(CancelReasonActivity_ViewBinding binding,CancelReasonActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }
  @Override
  public void doClick(View view) {
    // Both button listeners route into one onBtnClick, which tells buttons apart by the view.
    activity.onBtnClick(view);
  }
}
