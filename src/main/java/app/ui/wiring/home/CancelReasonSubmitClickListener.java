/*
 * Routes the submit view's clicks into CancelReasonActivity.onBtnClick.
 */
package app.ui.wiring.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.home.CancelReasonActivity;
import com.ixnetia.enterprise.cloud.shield.ui.home.CancelReasonActivity_ViewBinding;

/**
 * Binds the submit view (tv_submit) to the same handler, with the same debounce shared across all
 * debounced listeners.
 */
public class CancelReasonSubmitClickListener extends DebouncingOnClickListener {
  public final CancelReasonActivity_ViewBinding binding;
  public final CancelReasonActivity activity;
  /**
   * A null activity is accepted here and throws only when a click gets through.
   */
  public CancelReasonSubmitClickListener(CancelReasonActivity_ViewBinding binding,CancelReasonActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }
  /**
   * A submit tap clears the shared flag, so a back tap in the same frame is dropped and only the
   * submit reaches onBtnClick.
   */
  @Override
  public void doClick(View view) {
    // Both button listeners route into one onBtnClick, which tells buttons apart by the view.
    activity.onBtnClick(view);
  }
}
