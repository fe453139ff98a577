/*
 * Forwards a tap on the confirm button to HomeTipsActivity.onBtnClick. The butterknife base checks
 * one flag shared by every debounced listener. So a confirm tap that lands right after a back tap,
 * before the main thread resets the flag, is ignored.
 */
package app.ui.wiring.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.home.HomeTipsActivity;
import com.ixnetia.enterprise.cloud.shield.ui.home.HomeTipsActivity_ViewBinding;

/**
 * Same forwarding as HomeTipsBackClickListener, bound to the confirm button (btn_confirm) and
 * sharing the same debounce.
 */
public class HomeTipsConfirmClickListener extends DebouncingOnClickListener {
  public final HomeTipsActivity_ViewBinding binding;
  public final HomeTipsActivity activity;
  public HomeTipsConfirmClickListener(HomeTipsActivity_ViewBinding binding,HomeTipsActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }
  @Override
  public void doClick(View view) {
    // The view's id decides what onBtnClick does.
    activity.onBtnClick(view);
  }
}
