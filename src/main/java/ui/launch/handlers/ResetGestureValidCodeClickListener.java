/*
 * Debounced listener that forwards taps on the reset screen's validation-code button to
 * ResetGestureActivity.onBtnClick.
 */
package ui.launch.handlers;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.launch.ResetGestureActivity;
import com.ixnetia.enterprise.cloud.shield.ui.launch.ResetGestureActivity_ViewBinding;

/**
 * A debounced Butter Knife listener for the reset screen's validation-code button
 * (tv_get_valid_code). It forwards the clicked view to onBtnClick, which decides by view.
 */
public class ResetGestureValidCodeClickListener extends DebouncingOnClickListener {
    public final ResetGestureActivity_ViewBinding binding;
    public final ResetGestureActivity activity;
    /**
     * Both references are stored as final fields at construction, so the listener stays tied to
     * one binding and one activity for its whole life.
     */
    public ResetGestureValidCodeClickListener(ResetGestureActivity_ViewBinding resetGestureActivityViewBinding, ResetGestureActivity resetGestureActivity) {
        this.binding = resetGestureActivityViewBinding;
        this.activity = resetGestureActivity;
    }

    @Override
    public void doClick(View view) {
        // Dropped taps never arrive here, so onBtnClick sees at most one click per debounce
        // window.
        activity.onBtnClick(view);
    }
}
