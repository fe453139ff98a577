/*
 * Routes a debounced click on a main-screen view to MainActivity.onBtnClick, passing the clicked
 * view through unchanged. The binding reference is stored but never read.
 */
package app.ui.wiring;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.MainActivity;
import com.ixnetia.enterprise.cloud.shield.ui.MainActivity_ViewBinding;

public class MainButtonClickListener extends DebouncingOnClickListener {
  public final MainActivity_ViewBinding binding;
  public final MainActivity activity;
  public MainButtonClickListener(MainActivity_ViewBinding binding,MainActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }
  @Override
  public void doClick(View view) {
    // DebouncingOnClickListener calls doClick only for clicks it lets through, so a quick repeat
    // tap does not reach onBtnClick again.
    activity.onBtnClick(view);
  }
}
