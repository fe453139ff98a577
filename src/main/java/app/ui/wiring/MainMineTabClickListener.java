/*
 * Routes the mine tab's clicks into MainActivity.onTabClick.
 */
package app.ui.wiring;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.MainActivity;
import com.ixnetia.enterprise.cloud.shield.ui.MainActivity_ViewBinding;

/**
 * Same debounced forwarding as MainHomeTabClickListener, bound to the mine tab (rl_mine).
 */
public class MainMineTabClickListener extends DebouncingOnClickListener {
  public final MainActivity_ViewBinding binding;
  public final MainActivity activity;
  /**
   * Fields are set once and never changed.
   */
  public MainMineTabClickListener(MainActivity_ViewBinding binding,MainActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }
  /**
   * Because the flag is static in the base, switching to mine also blocks a home tab tap in the
   * same frame.
   */
  @Override
  public void doClick(View view) {
    // The clicked view tells onTabClick which tab was pressed.
    activity.onTabClick(view);
  }
}
