/*
 * Connects the home tab of MainActivity to onTabClick with debouncing.
 */
package app.ui.wiring;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.MainActivity;
import com.ixnetia.enterprise.cloud.shield.ui.MainActivity_ViewBinding;

/**
 * Listens on the home tab (rl_home). The debouncing base ignores further clicks on any view using
 * it until the main thread re-enables clicks.
 */
public class MainHomeTabClickListener extends DebouncingOnClickListener {
  public final MainActivity_ViewBinding binding;
  public final MainActivity activity;
  /**
   * Both references are stored unchecked; a null activity only fails on the first click.
   */
  public MainHomeTabClickListener(MainActivity_ViewBinding binding,MainActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }
  /**
   * Called from the base onClick on the UI thread once the shared flag has been cleared.
   */
  @Override
  public void doClick(View view) {
    // Forwards the clicked view so onTabClick can branch on its id.
    activity.onTabClick(view);
  }
}
