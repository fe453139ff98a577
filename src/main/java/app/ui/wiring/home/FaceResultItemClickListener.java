package app.ui.wiring.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnetia.enterprise.cloud.shield.ui.home.FaceResultActivity;
import com.ixnetia.enterprise.cloud.shield.ui.home.HomeFragment;

/**
 * Only position 0 reacts; every other row is ignored.
 */
public class FaceResultItemClickListener implements AdapterView.OnItemClickListener {
  public final HomeFragment fragment;
  public FaceResultItemClickListener(HomeFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    switch (i){
      case 0:
        // The result returns to the fragment under request code 3, which its result handling must
        // match.
        fragment.startActivityForResult(new Intent(fragment.getContext(),FaceResultActivity.class),3);
        break;
    }
  }
}
