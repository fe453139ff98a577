package app.ui.wiring.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.home.HomeTipsActivity;
import com.ixnetia.enterprise.cloud.shield.ui.home.HomeTipsActivity_ViewBinding;

/**
 * Same forwarding as HomeTipsBtnClickListener, bound to another button and sharing the same
 * debounce.
 */
public class HomeTipsBtnClickListenerAlt extends DebouncingOnClickListener {
  public final HomeTipsActivity_ViewBinding binding;
  public final HomeTipsActivity activity;
  public HomeTipsBtnClickListenerAlt(HomeTipsActivity_ViewBinding binding,HomeTipsActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }
  @Override
  public void doClick(View view) {
    // The view's id decides what onBtnClick does.
    activity.onBtnClick(view);
  }
}
