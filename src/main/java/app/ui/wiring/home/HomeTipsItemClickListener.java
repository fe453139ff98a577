/*
 * Opens HomeTipsActivity from a HomeFragment list when one of the first two items is tapped. The
 * Intent is built from the fragment's context and started without asking for a result.
 */
package app.ui.wiring.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnetia.enterprise.cloud.shield.ui.home.HomeFragment;
import com.ixnetia.enterprise.cloud.shield.ui.home.HomeTipsActivity;

public class HomeTipsItemClickListener implements AdapterView.OnItemClickListener {
  public final HomeFragment fragment;
  public HomeTipsItemClickListener(HomeFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // Positions 0 and 1 build identical Intents with no extras, so HomeTipsActivity cannot tell
    // them apart; any other position does nothing.
    switch (position){
      case 0:
        fragment.startActivity(new Intent(fragment.getContext(),HomeTipsActivity.class));
        break;
      case 1:
        fragment.startActivity(new Intent(fragment.getContext(),HomeTipsActivity.class));
        break;
    }
  }
}
