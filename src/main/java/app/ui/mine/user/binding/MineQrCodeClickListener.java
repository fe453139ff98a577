/*
 * Forwards clicks to MineQrCodeActivity's onClick handler through ButterKnife's
 * DebouncingOnClickListener, which drops clicks arriving too soon after the previous one.
 */
package app.ui.mine.user.binding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.user.MineQrCodeActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.user.MineQrCodeActivity_ViewBinding;

public class MineQrCodeClickListener extends DebouncingOnClickListener {
  public final MineQrCodeActivity_ViewBinding binding;

  public final MineQrCodeActivity activity;

  public MineQrCodeClickListener(MineQrCodeActivity_ViewBinding binding,
      MineQrCodeActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The clicked view is passed on unchanged, so the activity can tell its click targets apart by
    // it.
    activity.onClick(view);
  }
}
