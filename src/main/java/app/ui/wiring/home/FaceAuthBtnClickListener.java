package app.ui.wiring.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.home.FaceAuthActivity;
import com.ixnetia.enterprise.cloud.shield.ui.home.FaceAuthActivity_ViewBinding;

/**
 * Debounced, so repeated taps during one frame start the face-auth action only once.
 */
public class FaceAuthBtnClickListener extends DebouncingOnClickListener {
  public final FaceAuthActivity_ViewBinding binding;
  public final FaceAuthActivity activity;
  public FaceAuthBtnClickListener(FaceAuthActivity_ViewBinding binding,FaceAuthActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }
  @Override
  public void doClick(View view) {
    // onBtnClick distinguishes buttons by the view passed here.
    activity.onBtnClick(view);
  }
}
