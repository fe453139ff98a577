/*
 * Handles item clicks in a HomeFragment list by starting FaceResultActivity for a result from the
 * fragment.
 */
package app.ui.wiring.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnetia.enterprise.cloud.shield.ui.home.FaceResultActivity;
import com.ixnetia.enterprise.cloud.shield.ui.home.HomeFragment;

public class FaceResultItemClickListener implements AdapterView.OnItemClickListener {
  public final HomeFragment fragment;
  public FaceResultItemClickListener(HomeFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // Only position 0 does anything; taps on any other position fall through the switch and are
    // ignored.
    switch (position){
      case 0:
        // The result returns to the fragment under requestFaceImage, which its result handling
        // matches.
        fragment.startActivityForResult(new Intent(fragment.getContext(),FaceResultActivity.class),fragment.requestFaceImage);
        break;
    }
  }
}
