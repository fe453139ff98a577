package app.ui.wiring.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.home.FaceAuthActivity;
import com.ixnetia.enterprise.cloud.shield.ui.home.FaceAuthActivity_ViewBinding;

/**
 * Third face-auth button, routed to the same handler and subject to the same shared debounce.
 */
public class FaceAuthBtnClickListenerSecond extends DebouncingOnClickListener {
  public final FaceAuthActivity_ViewBinding binding;
  public final FaceAuthActivity activity;
  public FaceAuthBtnClickListenerSecond(FaceAuthActivity_ViewBinding binding, FaceAuthActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }
  @Override
  public void doClick(View view) {
    // onBtnClick must recognise this view's id or the click has no effect.
    activity.onBtnClick(view);
  }
}
