/*
 * Forwards accepted clicks on the reset screen's next button to ResetGestureActivity.onBtnClick
 * after Butter Knife's debounce.
 */
package ui.launch.handlers;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.launch.ResetGestureActivity;
import com.ixnetia.enterprise.cloud.shield.ui.launch.ResetGestureActivity_ViewBinding;

/**
 * The debounced listener on the reset screen's next button (btn_next). It also funnels into
 * onBtnClick with the clicked view.
 */
public class ResetGestureNextClickListener extends DebouncingOnClickListener {
    public final ResetGestureActivity_ViewBinding binding;
    public final ResetGestureActivity activity;
    public ResetGestureNextClickListener(ResetGestureActivity_ViewBinding binding, ResetGestureActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // Runs on the main thread, where Android delivers click events, so onBtnClick may touch
        // views directly.
        activity.onBtnClick(view);
    }
}
