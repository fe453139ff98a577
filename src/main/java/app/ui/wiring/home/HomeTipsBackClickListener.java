/*
 * Forwards a tap on the back view of HomeTipsActivity to that activity's onBtnClick, passing the
 * view itself. The listener holds the activity and binding in final fields, so it stays tied to
 * the one screen instance that built it.
 */
package app.ui.wiring.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.home.HomeTipsActivity;
import com.ixnetia.enterprise.cloud.shield.ui.home.HomeTipsActivity_ViewBinding;

/**
 * Listens on the back view (img_back). Debounced, so repeated taps reach onBtnClick once until
 * clicks are re-enabled on the main thread.
 */
public class HomeTipsBackClickListener extends DebouncingOnClickListener {
  public final HomeTipsActivity_ViewBinding binding;
  public final HomeTipsActivity activity;
  public HomeTipsBackClickListener(HomeTipsActivity_ViewBinding binding, HomeTipsActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }
  @Override
  public void doClick(View view) {
    // onBtnClick tells buttons apart by the view passed here.
    activity.onBtnClick(view);
  }
}
