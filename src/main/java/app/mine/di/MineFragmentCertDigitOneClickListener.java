/*
 * Adapts a click on one cert view into a call to the fragment's onCertClick, with the tapped View
 * passed through unchanged.
 */
package app.mine.di;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.MineFragment;
import com.ixnetia.enterprise.cloud.shield.ui.mine.MineFragment_ViewBinding;

/**
 * Passes debounced clicks on the cert_digit_one view to MineFragment.onCertClick, so a quick
 * double tap reaches the handler only once.
 */
public class MineFragmentCertDigitOneClickListener extends DebouncingOnClickListener {
    public final MineFragment_ViewBinding binding;
    public final MineFragment fragment;

    /**
     * Stores both references as given with no null check; a null fragment only fails later, at
     * click time.
     */
    public MineFragmentCertDigitOneClickListener(MineFragment_ViewBinding binding, MineFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onCertClick(v);
    }
}
