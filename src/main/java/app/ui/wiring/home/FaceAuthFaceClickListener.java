/*
 * Forwards a tap on the face view to FaceAuthActivity.onBtnClick, passing the tapped view. The
 * butterknife base class calls doClick only while its shared click flag is on. A second tap on
 * this or any sibling listener is dropped until the main thread turns the flag back on.
 */
package app.ui.wiring.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.home.FaceAuthActivity;
import com.ixnetia.enterprise.cloud.shield.ui.home.FaceAuthActivity_ViewBinding;

/**
 * Binds the tv_face view to the same handler; debouncing is shared across all such listeners.
 */
public class FaceAuthFaceClickListener extends DebouncingOnClickListener {
  public final FaceAuthActivity_ViewBinding binding;
  public final FaceAuthActivity activity;
  public FaceAuthFaceClickListener(FaceAuthActivity_ViewBinding binding,FaceAuthActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }
  @Override
  public void doClick(View view) {
    // The view id selects the action inside onBtnClick.
    activity.onBtnClick(view);
  }
}
