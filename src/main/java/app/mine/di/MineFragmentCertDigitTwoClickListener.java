/*
 * Routes debounced clicks from a second cert view into the fragment's shared onCertClick handler.
 */
package app.mine.di;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.MineFragment;
import com.ixnetia.enterprise.cloud.shield.ui.mine.MineFragment_ViewBinding;

/**
 * Forwards clicks on the cert_digit_two view to onCertClick. The handler gets the tapped View,
 * which it uses to tell the sources apart.
 */
public class MineFragmentCertDigitTwoClickListener extends DebouncingOnClickListener {
    public final MineFragment_ViewBinding binding;
    public final MineFragment fragment;

    public MineFragmentCertDigitTwoClickListener(MineFragment_ViewBinding binding, MineFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    /**
     * Runs only while the base's shared flag is set; the base clears it and posts the re-enable
     * first, so clicks on other debounced views in that frame are dropped too.
     */
    @Override
    public void doClick(View v) {
        fragment.onCertClick(v);
    }
}
