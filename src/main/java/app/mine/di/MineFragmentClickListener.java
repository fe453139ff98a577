/*
 * Sends view clicks on the mine fragment to the fragment's own click handler. ButterKnife's
 * debouncing base class drops repeat clicks that arrive before the previous one has finished, and
 * only then calls doClick.
 */
package app.mine.di;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.MineFragment;
import com.ixnetia.enterprise.cloud.shield.ui.mine.MineFragment_ViewBinding;

public class MineFragmentClickListener extends DebouncingOnClickListener {
    public final MineFragment_ViewBinding binding;
    public final MineFragment fragment;

    public MineFragmentClickListener(MineFragment_ViewBinding binding, MineFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        // The fragment's onClick receives the same view, so it can branch on which widget was
        // tapped.
        fragment.onClick(v);
    }
}
