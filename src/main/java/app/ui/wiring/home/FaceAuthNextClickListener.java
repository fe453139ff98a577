/*
 * Forwards a tap on the next view to FaceAuthActivity.onBtnClick, passing the tapped view
 * unchanged. It is the sibling of FaceAuthFaceClickListener, and both reach one handler. So the
 * handler, not the listener class, decides what a tap means.
 */
package app.ui.wiring.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.home.FaceAuthActivity;
import com.ixnetia.enterprise.cloud.shield.ui.home.FaceAuthActivity_ViewBinding;

/**
 * Binds the tv_next view to the same handler, subject to the same shared debounce.
 */
public class FaceAuthNextClickListener extends DebouncingOnClickListener {
  public final FaceAuthActivity_ViewBinding binding;
  public final FaceAuthActivity activity;
  public FaceAuthNextClickListener(FaceAuthActivity_ViewBinding binding, FaceAuthActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }
  @Override
  public void doClick(View view) {
    // onBtnClick must recognise this view's id or the click has no effect.
    activity.onBtnClick(view);
  }
}
