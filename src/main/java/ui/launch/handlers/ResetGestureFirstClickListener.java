package ui.launch.handlers;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.launch.ResetGestureActivity;
import com.ixnetia.enterprise.cloud.shield.ui.launch.ResetGestureActivity_ViewBinding;

/**
 * A debounced Butter Knife listener for one of the reset-screen views. It forwards the clicked
 * view to onBtnClick, which decides by view.
 */
public class ResetGestureFirstClickListener extends DebouncingOnClickListener {
    public final ResetGestureActivity_ViewBinding binding;
    public final ResetGestureActivity activity;
    public ResetGestureFirstClickListener(ResetGestureActivity_ViewBinding resetGestureActivityViewBinding, ResetGestureActivity resetGestureActivity) {
        this.binding = resetGestureActivityViewBinding;
        this.activity = resetGestureActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onBtnClick(view);
    }
}
