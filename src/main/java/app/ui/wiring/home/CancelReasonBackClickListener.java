/*
 * Wires the cancel-reason back button to CancelReasonActivity.onBtnClick.
 */
package app.ui.wiring.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.home.CancelReasonActivity;
import com.ixnetia.enterprise.cloud.shield.ui.home.CancelReasonActivity_ViewBinding;

/**
 * Listens on the back button (btn_back). The debounced base drops repeated clicks until the main
 * thread re-enables them, so the activity handles a burst once.
 */
public class CancelReasonBackClickListener extends DebouncingOnClickListener {
  public final CancelReasonActivity_ViewBinding binding;
  public final CancelReasonActivity activity;
  /**
   * Takes both references as given with no checks; the activity stays reachable as long as this
   * listener is.
   */
  public CancelReasonBackClickListener(CancelReasonActivity_ViewBinding binding,CancelReasonActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }
  /**
   * Runs synchronously in the base onClick; since the re-enable is posted first, an exception from
   * onBtnClick still leaves clicks enabled.
   */
  @Override
  public void doClick(View view) {
    // onBtnClick receives the view and branches on its id.
    activity.onBtnClick(view);
  }
}
