/*
 * Turns a debounced click on the verify view into a call to the fragment's onCertClick.
 */
package app.mine.di;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.MineFragment;
import com.ixnetia.enterprise.cloud.shield.ui.mine.MineFragment_ViewBinding;

/**
 * Does the same forwarding as MineFragmentCertDigitOneClickListener, for the cert_verify view. A
 * burst of taps still calls onCertClick only once.
 */
public class MineFragmentCertVerifyClickListener extends DebouncingOnClickListener {
    public final MineFragment_ViewBinding binding;
    public final MineFragment fragment;

    public MineFragmentCertVerifyClickListener(MineFragment_ViewBinding binding, MineFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    /**
     * Called from the base onClick on the UI thread; if onCertClick throws, the re-enable is
     * already posted, so clicks resume.
     */
    @Override
    public void doClick(View v) {
        fragment.onCertClick(v);
    }
}
