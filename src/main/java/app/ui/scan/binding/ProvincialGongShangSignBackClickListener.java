/*
 * Connects the provincial sign screen's back button to ProvincialGongShangSignActivity.OnBtnClick.
 */
package app.ui.scan.binding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.scan.ProvincialGongShangSignActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.ProvincialGongShangSignActivity_ViewBinding;

/**
 * Debounced listener for ProvincialGongShangSignActivity's back button (btn_back); rapid repeat
 * taps never reach doClick.
 */
public class ProvincialGongShangSignBackClickListener extends DebouncingOnClickListener {
  public final ProvincialGongShangSignActivity_ViewBinding binding;

  public final ProvincialGongShangSignActivity activity;

  /**
   * Keeps both references as given with no null check; a null activity only fails when the first
   * click reaches doClick.
   */
  public ProvincialGongShangSignBackClickListener(
      ProvincialGongShangSignActivity_ViewBinding binding, ProvincialGongShangSignActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * Runs on the UI thread inside the base onClick, after the shared flag is cleared and its
   * re-enable posted.
   */
  @Override
  public void doClick(View view) {
    // Shares OnBtnClick with its sibling; the view identifies the control.
    activity.OnBtnClick(view);
  }
}
