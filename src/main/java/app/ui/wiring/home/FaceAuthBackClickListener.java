/*
 * Connects the face auth back button to FaceAuthActivity.onBtnClick.
 */
package app.ui.wiring.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.home.FaceAuthActivity;
import com.ixnetia.enterprise.cloud.shield.ui.home.FaceAuthActivity_ViewBinding;

/**
 * Listens on the back button (btn_back). Debounced, so repeated taps during one frame reach
 * onBtnClick only once.
 */
public class FaceAuthBackClickListener extends DebouncingOnClickListener {
  public final FaceAuthActivity_ViewBinding binding;
  public final FaceAuthActivity activity;
  /**
   * Both references are stored unchecked and never reassigned.
   */
  public FaceAuthBackClickListener(FaceAuthActivity_ViewBinding binding,FaceAuthActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }
  /**
   * Called on the UI thread inside the base onClick, after it posts its re-enable; clicks on other
   * debounced views are blocked until then.
   */
  @Override
  public void doClick(View view) {
    // onBtnClick distinguishes buttons by the view passed here.
    activity.onBtnClick(view);
  }
}
